/*
 * Keeps one Typeface per font asset path in a static map that the whole process shares, so each
 * asset is loaded once and then reused. addFontToCache preloads eight Montserrat weights, keyed by
 * their asset paths. getFont returns the stored instance for a path, or on a miss loads the asset
 * and stores it. Callers must pass the exact same path string to get a cache hit.
 */
package com.zennelor.widget.Fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static void addFontToCache(Context context) {
        addFont(context,"fonts/Montserrat-Black.otf");
        addFont(context, "fonts/Montserrat-Bold.otf");
        addFont(context, "fonts/Montserrat-ExtraBold.otf");
        addFont(context, "fonts/Montserrat-Hairline.otf");
        addFont(context, "fonts/Montserrat-Light.otf");
        addFont(context, "fonts/Montserrat-Regular.otf");
        addFont(context, "fonts/Montserrat-SemiBold.otf");
        addFont(context, "fonts/Montserrat-UltraLight.otf");
    }

    private static void addFont(Context context, String fontName) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
        fontCache.put(fontName, tf);
    }

    /**
     * Builds the cache lazily. A path that is not preloaded, such as "fonts/Other.otf", is read
     * from assets on its first call and served from the map on later calls.
     */
    public static Typeface getFont(Context context,String fontName) {
        Typeface tf;
        if(fontCache.containsKey(fontName)) {
            tf = fontCache.get(fontName);
        } else {
            tf = Typeface.createFromAsset(context.getAssets(), fontName);
            fontCache.put(fontName, tf);
        }
        return tf;
    }

}
