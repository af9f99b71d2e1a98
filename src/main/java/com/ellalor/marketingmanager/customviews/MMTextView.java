package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, chosen by the layout's customFontStyle or android:textStyle.
 */
public class MMTextView extends TextView {

    public MMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(this, context, attrs);
    }
}
