/*
 * Marks a selected point as three stacked filled circles, colored, white and colored, that share
 * one center. The outer circle is drawn first, so each smaller circle covers the middle of the one
 * before it and leaves rings.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class SelectedPointView extends BaseView {
	private Point mCenter;
	private final int mRadius;


	private final Paint bigPaint;
	private final Paint normalPaint;
	private final Paint smallPaint;
	private final CircleView bigCircleView;
	private final CircleView normalCircleView;
	private final CircleView smallCircleView;

	/**
	 * mCenter stays null and the hit box stays at zero until setCenter is called, so setCenter
	 * must come before touch tests or getCenter. TOU_ADD is never set here, so a hit needs the
	 * strict box.
	 */
	public SelectedPointView(View view, int radius) {
		this.mRadius = radius;
		bigPaint = new Paint();
		bigPaint.setStyle(Paint.Style.FILL);
		bigPaint.setColor(0xffEC594B);
		bigPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		bigCircleView = new CircleView(view, 10, bigPaint);

		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setColor(Color.WHITE);
		normalPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		normalCircleView = new CircleView(view, 8, normalPaint);

		smallPaint = new Paint();
		smallPaint.setStyle(Paint.Style.FILL);
		smallPaint.setColor(0xffEC594B);
		smallPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		smallCircleView = new CircleView(view, 5, smallPaint);
	}

	public void setCenter(Point center) {
		this.mCenter = center;
		initRange();
		bigCircleView.setCenter(center);
		normalCircleView.setCenter(center);
		smallCircleView.setCenter(center);
	}

	public Point getCenter() {
		return mCenter;
	}

	protected void initRange() {
		this.xl = mCenter.x - mRadius;
		this.xr = mCenter.x + mRadius;
		this.yt = mCenter.y - mRadius;
		this.yd = mCenter.y + mRadius;
	}

	public void setColor(int color) {
		this.bigPaint.setColor(color);
	}

	/**
	 * Order matters: radius 10, then 8, then 5, giving a two-pixel colored outer ring, a
	 * three-pixel white ring and a colored core.
	 */
	public void drawCircle(Canvas canvas) {
		bigCircleView.drawCircle(canvas);
		normalCircleView.drawCircle(canvas);
		smallCircleView.drawCircle(canvas);
	}
}
