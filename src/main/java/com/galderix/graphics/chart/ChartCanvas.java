/*
 * Custom view that plots up to H_COUNT values as a filled line chart over horizontal grid lines,
 * with a label under each point and a tooltip for the selected point. The pre-draw listener
 * measures the view, derives the plot box and spacing, and sets flag so onDraw starts painting.
 * setPoints supplies the data and the vertical scale. Each draw repositions the point markers,
 * which touch handling then hit-tests to move the tooltip. On the first draw with data, the
 * tooltip opens on the last point shown.
 */
package com.galderix.graphics.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galderix.R;
import com.galderix.graphics.base.Line;
import com.galderix.graphics.base.Point;
import com.galderix.graphics.base.PointView;
import com.galderix.graphics.base.TextChart;
import com.galderix.graphics.base.TipChart;
import com.galderix.graphics.utils.DeviceUtils;

import java.util.LinkedList;

public class ChartCanvas extends View implements ViewTreeObserver.OnPreDrawListener {

    /**
     * 水平方向的刻度（数据点）数目
     */
    private int H_COUNT = 7;
    /**
     * 垂直方向的分隔数目
     */
    private int V_COUNT = 6;

    /**
     * Set once onPreDraw has computed the layout; until then onDraw draws nothing, since mHLine
     * and the spacings are unset.
     */
    private boolean flag = false;

    /**
     * 左边坐标点x
     */
    private int left = 0;

    /**
     * 上边坐标点y
     */
    private int top = 0;

    /**
     * 右边坐标点x
     */
    private int right = 0;

    /**
     * 底部坐标点y
     */
    private int bottom = 0;

    /**
     * 底部坐标 y值的间隔 是整个显示高度的 1/V_COUNT
     */
    private int vd;

    /**
     * 底部坐标 x值的间隔 是整个显示宽度的 1/H_COUNT
     */
    private int hd;

    /**
     * 底部坐标第一个刻度的x值
     */
    private int dLeft = 0;

    /**
     * 纵向每个分隔代表的数值
     */
    private int vDivider;

    /**
     * 横线
     */
    private Line mHLine;

    /**
     * 右内边距
     */
    private int paddingRight = 20;
    /**
     * 左内边距
     */
    private int paddingLeft = 20;
    /**
     * 上内边距
     */
    private int paddingTop = 20;
    /**
     * 下内边距
     */
    private int paddingBottom = 30;

    /**
     * One marker per horizontal slot; their centres are set in drawPoints, so taps can only hit
     * markers after a draw.
     */
    private LinkedList<PointView> pointViews;

    /**
     * The view keeps its own copy of the data; setPoints replaces the contents of this list rather
     * than keeping the caller's list.
     */
    private final LinkedList<Param> points;

    private final TipChart tipChart;

    private int vhFontSize = 12;
    private int tipSize = 10;

    public ChartCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field initializers hold dp values; they are converted to pixels once here, so from
        // then on the fields hold pixels.
        paddingLeft = DeviceUtils.dip2px(getContext(), paddingLeft);
        paddingRight = DeviceUtils.dip2px(getContext(), paddingRight);
        paddingTop = DeviceUtils.dip2px(getContext(), paddingTop);
        paddingBottom = DeviceUtils.dip2px(getContext(), paddingBottom);
        vhFontSize = DeviceUtils.dip2px(getContext(), vhFontSize);
        tipSize = DeviceUtils.dip2px(getContext(), tipSize);

        points = new LinkedList<Param>();
        getViewTreeObserver().addOnPreDrawListener(this);
        tipChart = new TipChart(this, BitmapFactory.decodeResource(getResources(), R.drawable.img_tip), tipSize);
    }


    private void init() {
        // Spacing uses integer division. Example: a box 630 wide and 700 high gives vd 116 and hd
        // 90, and the first slot sits half a slot in, at left + 45.
        vd = mHeight / V_COUNT;
        hd = mWidth / H_COUNT;
        dLeft = left + hd / 2;

        Point lbp = new Point(left, bottom);
        Point rbp = new Point(right, bottom);
        mHLine = new Line(lbp, rbp, 0xFFC6CDD2, 2f);

    }


    public void setPoints(LinkedList<Param> points) {
        this.points.clear();
        this.points.addAll(points);

        curX = 0;
        curY = 0;
        // Keeps the largest value in curY; it starts at 0, so an empty or all-negative list leaves
        // it at 0.
        for (Param p : points) {
            if (curY < p.value) {
                curY = p.value;
            }
        }

        // Value per grid step, rounded down after adding 1, so it is at least 1 and drawPoints
        // never divides by zero. Example: a maximum of 100 gives (int) (16.67 + 1) = 17.
        this.vDivider = (int) ((curY / V_COUNT) + 1);
    }

    private boolean isTouch = true;

    public void setTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flag) {
            mHLine.drawLine(canvas);
            drawVPoints(canvas);
            drawHPoints(canvas);
            drawPoints(canvas);
            tipChart.drawBitmap(canvas);
        }
    }

    private void drawVPoints(Canvas canvas) {
        int vy = bottom;
        // Draws V_COUNT - 1 grid lines above the baseline; the baseline itself is drawn by mHLine.
        for (int i = 0; i < V_COUNT - 1; i++) {
            vy -= vd;
            new Line(new Point(left, vy), new Point(right, vy), 0xFFE5E5E5).drawLine(canvas);
        }

    }

    private void drawHPoints(Canvas canvas) {
        if (points == null || points.size() < 1) {
            return;
        }
        int hx = dLeft;
        // Only the first H_COUNT points get a tick and a label; any further data is not shown.
        for (int s = 0; s < H_COUNT && s < points.size(); s++) {
            new Line(new Point(hx, bottom), new Point(hx, bottom - 5), 0xFFC6CDD2).drawLine(canvas);
            // The label sits 20 pixels below the baseline; this offset is not scaled from dp.
            new TextChart(points.get(s).tip, new Point(hx, bottom + 20), 0xff000000, vhFontSize).drawText(canvas);
            hx += hd;
        }

    }

    private void drawPoints(Canvas canvas) {
        // The markers are rebuilt only when the list is missing or its size no longer matches
        // H_COUNT.
        if (pointViews == null || pointViews.size() != H_COUNT) {
            pointViews = new LinkedList<PointView>();
            for (int i = 0; i < H_COUNT; i++) {
                pointViews.add(new PointView(this, 10));
            }
        }

        // 每单位数值对应的像素高度
        float degree = (mHeight * 1f / (V_COUNT + 1)) / vDivider;

        int hx = dLeft;
        // Returns before the tooltip step, so with no data the automatic first tooltip waits until
        // points arrive.
        if (points == null || points.size() < 1) {
            return;
        }
        // Heights use degree, the pixels per unit of value. With a plot height of 700 and vDivider
        // 17, 700 / 7 / 17 ≈ 5.88, so a maximum of 100 rises about 588 pixels and stays below the
        // top of the box.
        Point start = new Point(hx, bottom - (int) (points.get(0).value * degree));
        pointViews.get(0).setCenter(start);
        // The fill outline starts on the baseline under the first point, climbs to that point,
        // then follows each later point.
        Path p = new Path();
        p.moveTo(hx, bottom);
        p.lineTo(hx, bottom - (int) (points.get(0).value * degree));
        hx += hd;
        // Each step draws the segment from the previous point and records the marker centre used
        // for hit testing.
        for (int i = 1; i < H_COUNT && i < points.size(); i++) {
            Point end = new Point(hx, bottom - points.get(i).value * degree);
            pointViews.get(i).setCenter(end);
            Line line = new Line(start, end, 0xFF008DDE);
            line.drawLine(canvas);
            p.lineTo(hx, bottom - (points.get(i).value * degree));
            start = end;
            hx += hd;
        }

        // hx has already moved one slot past the last point, so hx - hd drops the outline back to
        // the baseline under that point.
        p.lineTo(hx - hd, bottom);
        p.moveTo(dLeft, bottom);
        p.close();
        Paint pathPaint = new Paint();
        pathPaint.setColor(0xAAE9F8FF);
        canvas.drawPath(p, pathPaint);
        if (isFirst) {
            // Index of the last point actually drawn. Example: 6 when ten points are given and
            // H_COUNT is 7.
            int last = Math.min(points.size(), H_COUNT) - 1;
            tipChart.setPosition(pointViews.get(last).getCenter());
            tipChart.setTipText(points.get(last).tip, "收益(元):" + points.get(last).value);
            tipChart.show();
            isFirst = false;
        }
    }

    private float mx, dx, lastDex;
    private boolean down;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracks horizontal movement so that a tap can be told apart from a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = event.getX();
                lastDex = 0;
                down = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (down) {

                    mx = event.getX();
                    // With isTouch set, dx follows each move, so lastDex is only the last step;
                    // otherwise it is the distance from the down position.
                    lastDex = mx - dx;
                    if (isTouch) {
                        dx = mx;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                down = false;
                // Movement under 8 pixels counts as a tap and selects a point.
                if (Math.abs(lastDex) < 8) {
                    touchEvent(event);
                }
                break;

            default:
                break;
        }
        // Redraws after every event, and returns true so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }

    private boolean isFirst = true;
    private long curX;
    private float curY;

    private void touchEvent(MotionEvent event) {
        // Hides the tooltip first, so a tap that hits no marker leaves it hidden.
        tipChart.cancel();
        if (pointViews != null) {
            // The first marker that accepts the event wins; the loop also stops at the data size.
            for (int i = 0; i < pointViews.size() && i < points.size(); i++) {
                PointView pointView = pointViews.get(i);
                if (pointView.onTouchEvent(event)) {
                    curX = i;
                    curY = points.get(i).value;
                    tipChart.setPosition(pointViews.get(i).getCenter());
                    tipChart.setTipText(points.get(i).tip, "收益(元):" + points.get(i).value);
                    tipChart.show();
                    return;
                }
            }
        }
    }

    private int mHeight = 0;
    private int mWidth = 0;

    @Override
    public boolean onPreDraw() {
        int vh = getMeasuredHeight();
        int vw = getMeasuredWidth();
        // Runs before every draw; the layout is rebuilt only on the first pass or when the size
        // inside the padding has changed.
        if (flag && mHeight == vh - paddingTop - paddingBottom && mWidth == vw - paddingLeft - paddingRight) {

        } else {
            left = paddingLeft;
            top = paddingTop;
            right = vw - paddingRight;
            bottom = vh - paddingBottom;
            mHeight = bottom - top;
            mWidth = right - left;
            init();
            flag = true;
            // invalidate schedules another draw with the new layout, and returning true lets the
            // current draw go ahead.
            invalidate();
        }
        return true;
    }
}
