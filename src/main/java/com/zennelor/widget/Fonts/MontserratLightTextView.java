/*
 * A TextView that gets the Montserrat Light typeface from FontCache, but only when it is built
 * through the (Context, AttributeSet) constructor used by layout inflation.
 */
package com.zennelor.widget.Fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MontserratLightTextView extends TextView {

    /**
     * Neither this constructor nor the three-argument one calls setFont, so these keep the default
     * typeface.
     */
    public MontserratLightTextView(Context context) {
        super(context);
    }

    public MontserratLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MontserratLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-Light.otf"));
    }
}
