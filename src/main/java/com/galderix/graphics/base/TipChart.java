/*
 * Draws a chart tooltip: a marker circle on the selected point, a background bitmap whose bottom
 * centre sits on that point, and two left-aligned lines of white text inside it. Callers set the
 * anchor with setPosition and the strings with setTipText, then toggle it with show and cancel.
 * drawBitmap paints only while the tooltip is shown.
 */
package com.galderix.graphics.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * @describe 提示框，暂只支持显示两个字符串。
 */
public class TipChart {
    private float left, top;

    /**
     * Visibility switch read by drawBitmap and hasShow; it starts hidden.
     */
    private boolean flag = false;
    private final Bitmap bitmap;
    private final Paint mPaint;
    private final int textFontSize;

    private final TextChart dateChart;
    private final TextChart textChart;

    private final SelectedPointView selectedPointView;

    public TipChart(View view, Bitmap bitmap, int textFontSize) {
        this.bitmap = bitmap;

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        this.textFontSize = textFontSize;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        dateChart = new TextChart(Color.WHITE, textFontSize);
        textChart = new TextChart(Color.WHITE, textFontSize);

        selectedPointView = new SelectedPointView(view, 10);
    }

    public void setPosition(Point p) {
        // Anchors the bitmap so its bottom centre is on p. Example with a 100x60 bitmap, font size
        // 30 and p at (200,300): left is 150 and top is 240, the text starts at x 160, the value
        // line sits at y 280 and the date line at y 240.
        left = p.x - bitmap.getWidth() / 2;
        top = p.y - bitmap.getHeight();

        textChart.setCenter(new Point(left + textFontSize / 3, p.y - bitmap.getHeight() / 2 + textFontSize / 3));
        textChart.setStyle(Paint.Align.LEFT);
        dateChart.setCenter(new Point(left + textFontSize / 3, p.y - bitmap.getHeight() / 2 - textFontSize / 3 * 3));
        dateChart.setStyle(Paint.Align.LEFT);
        selectedPointView.setCenter(p);
    }

    public void setTipText(String date, String text) {
        dateChart.setText(date);
        textChart.setText(text);
    }

    public void cancel() {
        flag = false;
    }

    public void show() {
        flag = true;
    }

    public boolean hasShow() {
        return flag;
    }

    public void drawBitmap(Canvas canvas) {
        // The circle is drawn first, so the bitmap and both texts are painted over it.
        if (flag) {
            selectedPointView.drawCircle(canvas);
            canvas.drawBitmap(bitmap, left, top, mPaint);
            textChart.drawText(canvas);
            dateChart.drawText(canvas);
        }
    }


}
