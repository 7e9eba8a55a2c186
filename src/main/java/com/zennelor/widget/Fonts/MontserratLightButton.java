/*
 * A Button that sets its typeface to Montserrat Light through FontCache. Only the (Context,
 * AttributeSet) constructor does this, and that is the one layout inflation uses.
 */
package com.zennelor.widget.Fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MontserratLightButton extends Button {

    /**
     * Does not call setFont, so a button built in code keeps the default typeface.
     */
    public MontserratLightButton(Context context) {
        super(context);
    }

    public MontserratLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MontserratLightButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setFont() {
        setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-Light.otf"));
    }
}
