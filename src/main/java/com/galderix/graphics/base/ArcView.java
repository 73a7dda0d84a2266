/*
 * Draws an arc on a circle of fixed radius around a movable center, and gives BaseView a square
 * hit box around that circle. setCenter recomputes the box, and drawArc sweeps offSetDegree from
 * startDegree.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ArcView extends BaseView {
	private Point mCenter;
	private final int mRadius;
	private final Paint mPaint;

	public ArcView(View view, Point center, int radius, Paint paint) {
		this.mCenter = center;
		this.mRadius = radius;
		this.mPaint = paint;
		// setFlags replaces every flag on the caller's Paint with anti-aliasing alone, and because
		// the Paint is held by reference the caller sees the change.
		this.mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		initRange();
	}

	public ArcView(View view, int radius, Paint paint) {
		this(view, new Point(0, 0), radius, paint);
	}

	public void setCenter(Point center) {
		this.mCenter = center;
		initRange();
	}

	@Override
	protected void initRange() {
		this.xl = mCenter.x - mRadius;
		this.xr = mCenter.x + mRadius;
		this.yt = mCenter.y - mRadius;
		this.yd = mCenter.y + mRadius;
	}

	public void setColor(int color) {
		this.mPaint.setColor(color);
	}

	public void drawArc(Canvas canvas) {
		RectF rect = new RectF(xl, yt, xr, yd);
		// Passing useCenter as false draws only the curve, with no radii back to the center.
		canvas.drawArc(rect, startDegree, offSetDegree, false, mPaint);
	}

	/**
	 * -90 starts at the top, because Android measures angles clockwise from three o'clock; an
	 * offset of 90 then draws the top-right quarter.
	 */
	private float startDegree = -90;
	private float offSetDegree = 0;

	public void setOffsetDegree(float offsetDegree) {
		offSetDegree = offsetDegree;
	}

	public void startDegree(float degree) {
		startDegree = degree;
	}

}
