/*
 * Marks a chart point as two concentric filled circles, an outer colored one and a white inner
 * one; both are CircleViews that share the given center. Its own hit box uses mRadius widened by
 * TOU_ADD, separate from the radii of the circles.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.galderix.graphics.utils.DeviceUtils;

public class PointView extends BaseView {
	private Point mCenter;
	private final int mRadius;
	private final View view;
	
	private final Paint bigPaint;
	private final Paint smallPaint;
	private final CircleView bigCircleView;
	private final CircleView smallCircleView;

	public PointView(View view,Point center, int radius) {
		this.view = view;
		this.mCenter = center;
		this.mRadius = radius;
		bigPaint = new Paint();
		bigPaint.setStyle(Paint.Style.FILL);
		bigPaint.setColor(0xff67B8DE);
		bigPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The circle radii 8 and 5 are fixed pixel sizes and do not depend on mRadius.
		bigCircleView = new CircleView(view,center, 8,bigPaint);
		
		smallPaint = new Paint();
		smallPaint.setStyle(Paint.Style.FILL);
		smallPaint.setColor(Color.WHITE);
		smallPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		smallCircleView = new CircleView(view,center, 5,smallPaint);
		initRange();
	}

	public PointView(View view,int radius) {
		this(view, new Point(0, 0), radius);
	}

	/**
	 * Both child circles must move too, or the drawing and the hit box would disagree.
	 */
	public void setCenter(Point center) {
		this.mCenter = center;
		initRange();
		bigCircleView.setCenter(center);
		smallCircleView.setCenter(center);
	}

	public Point getCenter() {
		return mCenter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	protected void initRange() {
		this.xl = mCenter.x - mRadius;
		this.xr = mCenter.x + mRadius;
		this.yt = mCenter.y - mRadius;
		this.yd = mCenter.y + mRadius;
		// TOU_ADD is set from DeviceUtils.dip2px with 20 each time the range is rebuilt, so
		// touches just outside the circle still count.
		this.TOU_ADD = DeviceUtils.dip2px(view.getContext(), 20);
	}

	/**
	 * Changes only the outer circle; the inner one stays white.
	 */
	public void setColor(int color) {
		this.bigPaint.setColor(color);
	}
	public void drawCircle(Canvas canvas) {
		bigCircleView.drawCircle(canvas);
		smallCircleView.drawCircle(canvas);
	}
}
