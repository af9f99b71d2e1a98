package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's font, chosen by the layout's customFontStyle or android:textStyle.
 */
public class MMButton extends Button {

    public MMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(this, context, attrs);
    }
}
