/*
 * Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry here serves: a plain
 * Android SeekBar that takes the float range and position the app sets.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private float min;
    private float max = 100f;
    private float progress;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(float min) {
        this.min = min;
        update();
    }

    public void setMax(float max) {
        this.max = max;
        update();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        update();
    }

    public float getProgressFloat() {
        return progress;
    }

    private void update() {
        // Shows whole steps only, unlike IndicatorSeekBar: max 2.5 and progress 1.7 from min 0
        // show step 1 of 2.
        int range = (int) Math.max(1, max - min);
        super.setMax(range);
        super.setProgress((int) Math.max(0, Math.min(range, progress - min)));
    }
}
