/*
 * Base for drawable shapes that keep an axis-aligned box (xl, xr, yt, yd), set by each subclass's
 * initRange, and answer touches against it.
 */
package com.galderix.graphics.base;

import android.util.Log;
import android.view.MotionEvent;

public abstract class BaseView{

	protected float TOU_ADD ;
	
	protected float xl;
	protected float xr;
	protected float yt;
	protected float yd;
	
	/**
	 * A hit must lie strictly inside the box widened by TOU_ADD on each side. TOU_ADD stays 0
	 * unless a subclass sets it: center (100,100) with radius 10 gives 90..110, and x=90 misses.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		
		boolean result ;
		if (ev.getX() > (xl - TOU_ADD) && ev.getX() < (xr +TOU_ADD)
				&& ev.getY() > (yt -TOU_ADD) && ev.getY() < (yd + TOU_ADD)) {
			result = true;
			Log.d("BaseView", "onTouchEvent :"+ result + " xl:"+xl + " xr:"+xr + " yt:"+yt + " yd:"+yd);
		}else{
			Log.d("BaseView", "onTouchEvent :"+ false+ " xl:"+xl + " xr:"+xr + " yt:"+yt + " yd:"+yd);
			result = false;
		}
		return result;
	}
	
	protected abstract void initRange();
}
