/*
 * Draws a single text string at a point with its own TextPaint, centered horizontally by default
 * and vertically by font metrics. The setters change the text, position or paint between draws,
 * and drawText reads them at call time.
 */
package com.galderix.graphics.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextChart {


    private Point mCenter;
    private String mText;
    private final TextPaint mPaint;

    public TextChart(int color, int size) {
        this("", color, size);
    }

    public TextChart(String text, int color, int size) {
        this(text, new Point(0, 0), color, size);
    }

    public TextChart(String text, Point center, int color, int size) {
        this.mText = text;
        this.mCenter = center;
        mPaint = new TextPaint();
        // setColor below replaces this alpha with the alpha of color, so the drawn opacity comes
        // from the color value.
        mPaint.setAlpha(100);
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // setFlags drops the flags set before it and leaves anti-aliasing as the only one.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }

    public void setCenter(Point center) {
        this.mCenter = center;
    }
    /**
     * With LEFT or RIGHT, the center's x becomes the start or end of the text instead of its
     * middle.
     */
    public void setStyle(Paint.Align style) {
        this.mPaint.setTextAlign(style);
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTextSize(int size) {
        this.mPaint.setTextSize(size);
    }

    public void setTextUnderline(boolean isUnderLine) {
        this.mPaint.setUnderlineText(isUnderLine);
    }
    public void setFakeBoldText(boolean isBold) {
        this.mPaint.setFakeBoldText(isBold);
    }
    public void drawText(Canvas canvas) {
        float y = mCenter.y;
        float x = mCenter.x ;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Moves the baseline so the glyph box is centered on y: with top -30 and bottom 8, (38)/2
        // - 8 = 11, so the text spans y-19 to y+19.
        float off = (metrics.bottom - metrics.top)/2 - metrics.bottom;
        y = y + off;
        canvas.drawText(mText, x, y, mPaint);

    }

    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

    public int getColor() {
        return this.mPaint.getColor();
    }
    public void setTypeface(Typeface typeface){
        this.mPaint.setTypeface(typeface);
    }
    public String getText() {
        return mText;
    }
}
