/*
 * Draws a filled circle with the caller's Paint or, while flag is set, a pulse in a fixed color
 * that grows and then shrinks by one pixel per frame. Each pulse frame invalidates the area around
 * the circle so that the next draw continues the animation, and the last frame clears flag.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class CircleView extends BaseView {
	private Point mCenter;
	private final int mRadius;
	private final Paint mPaint;
	private final View view;
	/**
	 * in is the current pulse growth, max is its peak, and add is the direction of change.
	 */
	private int in = 1;
	private final int max = 20;
	private boolean add = true;
	
	private boolean flag = false;

	public CircleView(View view,Point center, int radius, Paint paint) {
		this.view = view;
		this.mCenter = center;
		this.mRadius = radius;
		this.mPaint = paint;
		this.mPaint.setAntiAlias(true);
		this.mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		initRange();
	}

	public CircleView(View view, int radius, Paint paint) {
		this(view, new Point(0, 0), radius, paint);
	}

	public void setCenter(Point center) {
		this.mCenter = center;
		initRange();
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
		this.mPaint.setColor(color);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void drawAnim(Canvas canvas){
		Paint innerCirclePaint = new Paint();
		innerCirclePaint.setAntiAlias(true);
		innerCirclePaint.setStyle(Paint.Style.FILL);
		innerCirclePaint.setColor(0xff8174FF);
		
		if (add) {
			in = in + 1;
		} else {
			in = in - 1;
		}
		// Starting from in=1, the first frame draws radius mRadius+2; growth stops once in reaches
		// 20, and the pulse then shrinks back.
		int r = mRadius+in;
		if (add) {
			if (in >= max) {
				add = false;
			}
		} else {
			// At in=0 nothing is drawn. The state resets so the next pulse starts again from the
			// base radius, and a full invalidate redraws the static circle.
			if (in <= 0) {
				add = true;
				flag = false;
				view.invalidate();
				return;
			}
		}
		canvas.drawCircle(mCenter.x,mCenter.y, r, innerCirclePaint);
		// The 20-pixel margin matches max, so the largest pulse, of radius mRadius+20, lies inside
		// the redrawn area.
		view.invalidate((int)(mCenter.x-(mRadius + 20)),(int)(mCenter.y-(mRadius + 20)),(int)(mCenter.x + 20 + mRadius),(int)(mCenter.y + 20 +mRadius));
	}
	public void drawCircle(Canvas canvas) {
		if (!flag) {
			canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
		}else{
			drawAnim(canvas);
		}
		
	}
	

}
