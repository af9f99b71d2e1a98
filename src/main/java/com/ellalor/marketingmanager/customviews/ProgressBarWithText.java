/*
 * Progress bar that paints a text label over itself and slides it horizontally with a percentage.
 * Each constructor builds the same Paint from a dimension resource, white and bold by default.
 * setText stores the label and percentage and requests a redraw, and onDraw positions the text
 * from the current view size.
 */
package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ellalor.marketingmanager.R;

public class ProgressBarWithText extends ProgressBar {
    private String text = "0";
    private int roundedValue;
    private Paint textPaint;
    private float textSize = 20f;
    private int textColor = Color.WHITE;
    private Typeface typeface = Typeface.DEFAULT_BOLD;

    public ProgressBarWithText(Context context) {
        super(context);
        textSize = context.getResources().getDimension(R.dimen.dashboard_activity_report_progress_bar_text_font_size);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = context.getResources().getDimension(R.dimen.dashboard_activity_report_progress_bar_text_font_size);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = context.getResources().getDimension(R.dimen.dashboard_activity_report_progress_bar_text_font_size);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
    }
    @Override
    protected synchronized void onDraw (Canvas canvas ) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // The centered x is scaled by the percentage, multiplying before dividing to keep integer
        // precision; e.g. width 200, bounds centerX 10 and roundedValue 50 give (100-10)*50/100 =
        // 45, while 100 gives the fully centered 90.
        int x = (getWidth() / 2 - bounds.centerX())* roundedValue / 100;
        // Text bounds are measured from the baseline, so centerY is negative and this pushes the
        // baseline below mid-height; height 40 with bounds -14..0 gives 20+7 = 27.
        int y = (getHeight() / 2 - bounds.centerY());
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Synchronized with onDraw so text and roundedValue are replaced as a pair.
     */
    public synchronized void setText(String text, int roundedValue) {
        this.text = text;
        this.roundedValue = roundedValue;
        this.drawableStateChanged();
        this.invalidate();
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.drawableStateChanged();
        this.invalidate();
    }
}
