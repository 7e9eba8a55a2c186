package com.zennelor.widget.Fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Montserrat SemiBold font, for use in layouts (XML inflation).
 */
public class MontserratSemiBoldTextView extends TextView {

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-SemiBold.otf"));
    }
}
