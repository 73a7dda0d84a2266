/*
 * ListView subclass that adds a pull-down refresh header and a pull-up load-more footer, both
 * driven from onTouchEvent. Finger movement is divided by PULL_RATIO and added to the header's
 * height or to the footer's bottom padding. On release, a pull past mThreshold starts a refresh or
 * a load through IXListViewListener. The mRefreshing and mLoading flags block repeat requests
 * until the owner calls stopRefresh or stopLoadMore. setHeaderHeight and setFooterState redraw the
 * arrow, progress bar and hint text from the current flags and sizes.
 */
package com.galderix.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。头部固定在位置0（高度随下拉变化），尾部在最后，加载更多打开时才显示。
 */
public class XListView extends ListView {
	/**
	 * A 180-pixel drag moves the header or footer by 100 pixels, so the pull lags behind the
	 * finger.
	 */
	private static final float PULL_RATIO = 1.8f;

	/**
	 * 60dp in pixels; at density 3.0 that is 180 pixels. It is the header height that arms a
	 * refresh and the footer padding that arms a load.
	 */
	private final int mThreshold;
	private final View mHeaderContent, mHeaderArrow, mHeaderProgress, mFooterContent, mFooterProgress;
	private final TextView mHeaderHint, mHeaderTime, mFooterHint;
	private IXListViewListener mListener;
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	/**
	 * -1 means no touch is being tracked. onTouchEvent seeds it from the first event it sees, so a
	 * gesture whose down event it missed still gets a starting point.
	 */
	private float mLastY = -1;
	/**
	 * Footer bottom padding built up by the current upward drag; it is reset to 0 on release.
	 */
	private int mPullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer row itself is not selectable. Only its content view reacts to taps, and only
		// while load-more is enabled.
		addFooterView(footer, null, false);
		// The list starts collapsed and with load-more off, so the footer content stays gone until
		// setPullLoadEnable(true) is called.
		setHeaderHeight(0);
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		// Collapses the header at once, so a partly pulled header does not stay open after refresh
		// is turned off.
		if (!enable)
			setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterContent.setOnClickListener(enable ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		} : null);
		if (enable)
			setFooterState(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * Only the end of a running refresh updates the last-refresh time, but the header collapses on
	 * every call.
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time)
					+ new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		setFooterState(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a 36-pixel downward move gives a deltaY of 20, which adds 20 pixels to the
			// header height.
			float deltaY = (ev.getRawY() - mLastY) / PULL_RATIO;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// The header is checked first and takes priority. It grows when the list is at its top
			// and the header is either already open or the finger moves down. Moving up shrinks
			// it, but never below 0.
			if (mRefreshEnable && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(Math.max(0, height + (int) deltaY));
				// Keeps the list pinned to the header while the header's height changes.
				setSelection(0);
			} else if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mPullUp > 0 || deltaY < 0)) {
				// Moving up gives a negative deltaY, so subtracting it grows the padding; a deltaY
				// of -10 adds 10 pixels.
				mPullUp = Math.max(0, mPullUp - (int) deltaY);
				mFooterContent.setPadding(0, 0, 0, mPullUp);
				setFooterState(mPullUp > mThreshold);
			}
			break;
		case MotionEvent.ACTION_UP: // 松开
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A refresh starts only when the header was pulled past the threshold and no refresh
			// is running. The flag is set even when no listener is attached, so only stopRefresh
			// clears it.
			if (mRefreshEnable && !mRefreshing && mHeaderContent.getLayoutParams().height > mThreshold) {
				mRefreshing = true;
				if (mListener != null)
					mListener.onRefresh();
			}
			// During a refresh the header is held at exactly the threshold height to show the
			// progress bar; otherwise it collapses.
			setHeaderHeight(mRefreshing ? mThreshold : 0);
			// Releasing a footer pulled past the threshold starts a load, and startLoadMore itself
			// checks the enable and busy flags.
			if (mPullUp > mThreshold)
				startLoadMore();
			mPullUp = 0;
			mFooterContent.setPadding(0, 0, 0, 0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Shared by the tap and pull paths. The busy flag stops a second trigger from calling
		// onLoadMore again before stopLoadMore runs.
		if (mLoadEnable && !mLoading) {
			mLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.GONE);
			if (mListener != null)
				mListener.onLoadMore();
		}
	}

	private void setFooterState(boolean ready) {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	/** 头部的可见高度，也决定提示：普通、松开刷新、正在加载 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		// The arrow flips 180 degrees once the height passes the threshold, which signals that
		// releasing will refresh.
		mHeaderArrow.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(height > mThreshold ? 180 : 0);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
				: height > mThreshold ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
