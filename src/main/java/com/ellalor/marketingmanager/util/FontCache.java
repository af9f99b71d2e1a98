package com.ellalor.marketingmanager.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font asset once; every view that asks for the same path shares the Typeface.
 */
public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = fontCache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
