package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of radio buttons of which one is checked, like the segments of a segmented control.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
