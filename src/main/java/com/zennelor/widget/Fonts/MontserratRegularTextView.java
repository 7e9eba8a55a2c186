package com.zennelor.widget.Fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Montserrat Regular font, for use in layouts (XML inflation).
 */
public class MontserratRegularTextView extends TextView {

    public MontserratRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-Regular.otf"));
    }
}
