/*
 * Draws a straight stroke between two points with its own Paint, defaulting to black and a width
 * of 1.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Line {

    /**
     * The Points are kept by reference and read at each draw, so the line shows whatever values
     * they hold at that time.
     */
    private final Point mFrom;
    private final Point mTo;
    private final Paint mPaint;

    public Line(Point from, Point to, int color) {
        this(from, to, color, 1f);
    }
    public Line(Point from, Point to, int color, float lineWidth) {

        this.mFrom = from;
        this.mTo = to;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // setFlags replaces all flags, leaving anti-aliasing as the only one set.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(lineWidth);
    }

    public Line(Point from, Point to) {
        this(from, to, Color.BLACK);
    }

    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

    public void drawLine(Canvas canvas) {
        canvas.drawLine(mFrom.x, mFrom.y, mTo.x, mTo.y, mPaint);
    }
}
