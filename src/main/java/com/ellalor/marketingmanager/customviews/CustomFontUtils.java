/*
 * Picks one of five bundled Swiss 721 font files for a text view from a style number and fetches
 * it through FontCache. applyCustomFont reads the style from the view's customFontStyle attribute
 * and falls back to android:textStyle when that gives normal. It then hands the number to
 * selectTypeface, which any caller can also use directly.
 */
package com.ellalor.marketingmanager.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.util.FontCache;

public class CustomFontUtils {
    /**
     * Namespace passed to AttributeSet so the platform's own textStyle attribute can be read
     * alongside the app's styleable ones.
     */
    public final static String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    /* Font type working parameters */

    public static final int LIGHT = 4;

    public static void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        try {
            TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            String customFont = customAttributes.getString(R.styleable.CustomFontTextView_customFont);
            int fontStyleValue = customAttributes.getInt(R.styleable.CustomFontTextView_customFontStyle, Typeface.NORMAL);
            // NORMAL doubles as the not-found default, so an explicit normal also falls through;
            // e.g. no customFontStyle plus textStyle="bold" yields 1 and the bold file.
            if (fontStyleValue == Typeface.NORMAL) { // if font style attribute value not found, try to find in textStyle attribute
                fontStyleValue = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
            }
            customFontTextView.setTypeface(selectTypeface(context, fontStyleValue));
            customAttributes.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Typeface selectTypeface(Context context, int fontStyleValue) {
        switch (fontStyleValue) {
            case Typeface.NORMAL:
                return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Roman.ttf");
            case Typeface.BOLD:
                return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Bold.ttf");
            case Typeface.ITALIC:
                return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Italic.ttf");
            case Typeface.BOLD_ITALIC:
                return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Bold-Italic.ttf");
            case LIGHT:
                return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Light.ttf");

        }
        // Any number outside 0 to 4, such as 7, lands here and gets the regular font.
        return FontCache.getTypeface(context, "fonts/Swiss-721-BT-Roman.ttf");
    }

}
