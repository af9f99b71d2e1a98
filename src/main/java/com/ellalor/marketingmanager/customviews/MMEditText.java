package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the app's font, chosen by the layout's customFontStyle or android:textStyle.
 */
public class MMEditText extends EditText {

    public MMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(this, context, attrs);
    }
}
