/*
 * An EditText whose typeface is always Montserrat Light. setTypeface is overridden so that every
 * call ignores the typeface it is given and applies the cached light font.
 */
package com.zennelor.widget.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MontserratLightEditText extends EditText {
    public MontserratLightEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MontserratLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MontserratLightEditText(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The tf argument is discarded. A call such as setTypeface(Typeface.DEFAULT_BOLD) still
        // ends up with Montserrat-Light.otf from FontCache.
        super.setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-Light.otf"));
    }
}
