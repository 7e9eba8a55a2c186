/*
 * Draws a pie chart of up to three values into a View, optionally over a stretched blurred
 * background bitmap and with a percentage label on each non-zero slice. setData stores the values
 * and requests a redraw. onDraw turns them into sweep angles through pieSegment and getTotal,
 * fills one arc per value in its setColors color, then places labels using round. The other
 * setters change only flags, margin or text size, which take effect on the next draw.
 */
package com.zennelor.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.FontCache;

public class PieGraph extends View {
    String tag = "PieGraph";
    private RectF rectF;
    private  Paint piePaint,textPaint;
    /**
     * One color per slice, indexed like data, so data may hold at most three values before onDraw
     * reads past this array.
     */
    int[] color = new int[3];
    private float[] data;
    /**
     * margin insets the pie from every view edge; startDeg 90 starts the first slice at the
     * bottom, since Canvas angles run clockwise from the positive x axis.
     */
    private float margin = 15F,startDeg = 90F;
    private boolean isDrawBackground = true, isDrawWhiteBachground = true, isDrawScores = false;
    private Bitmap blurWhiteBackground, blurBlackBackground;
    private Rect destRect, srcRect;
    public PieGraph(Context context, AttributeSet attrs){
        super(context, attrs);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        blurWhiteBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_blur_piechart_white_background, options);
        blurBlackBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_blur_piechart_black_background, options);
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setDither(true);
        piePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.black_color));
        textPaint.setTextSize(22);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontCache.getFont(getContext(),"fonts/Montserrat-Regular.otf"));
    }

    /**
     * Converts each value to its share of the total in degrees, negated so arcs sweep
     * counterclockwise; for data {50, 30, 20} the total is 100 and the sweeps are -180, -108 and
     * -72.
     */
    private float[] pieSegment(){
        float[] segValues = new float[data.length];
        float Total = getTotal();
        for ( int i = 0; i < data.length; i++){
            segValues[i] = (float) ((data[i]/ Total)* -360);
        }
        return segValues;
    }
    private float getTotal() {
        float total = 0;
        for (float value : data) {
            total += value;
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    /*
     * Here we check if any value has been assigned to data If data has no
     * values we will return
     */
        if (data == null)
            return;
        int paddingLeft = 0, paddingTop = 0;
        int x = 0, y = 0, width = getHeight();
        int w = getWidth();
        if(isDrawBackground){
            destRect = new Rect(x, y, w, width);
            if(isDrawWhiteBachground) {
                srcRect = new Rect(0, 0, blurWhiteBackground.getWidth(), blurWhiteBackground.getHeight());
                canvas.drawBitmap(blurWhiteBackground, srcRect, destRect, null);
            }
            else {
                srcRect = new Rect(0, 0, blurBlackBackground.getWidth(), blurBlackBackground.getHeight());
                canvas.drawBitmap(blurBlackBackground, srcRect, destRect, null);
            }
        }
        rectF = new RectF(paddingLeft + margin, paddingTop + margin, w - margin, width - margin);
        int midPointX = (int) (rectF.left + rectF.right) / 2;
        int midPointY = (int) (rectF.top + rectF.bottom) / 2;
        int radius = (int) (rectF.right - rectF.left) / 3;
        int temp = (int) startDeg;
        float[] newData = pieSegment();
        float previousSegment = startDeg;
        for (int counter = 0; counter < newData.length; counter++) {
            piePaint.setColor(color[counter]);
            canvas.drawArc(rectF, previousSegment, newData[counter], true, piePaint);
            previousSegment += newData[counter];
        }
        int mRadius = radius;
        if(isDrawScores) {
            for (int i = 0; i < newData.length; i++) {
                // temp tracks each slice's start angle, truncating earlier sweeps to whole
                // degrees, and the label sits at the mid-angle: with {50, 30, 20} the first label
                // lands at 0 degrees and the second at -144.
                if (i > 0)
                    temp += (int) newData[i - 1];
                float rad = (temp + newData[i] / 2) * (float) Math.PI / 180;
                // Label distance from the center depends on the index: seven-eighths of radius for
                // slice 0, half for slice 1 and the full radius for slice 2.
                if(i==0)
                    mRadius = radius - radius/8;
                else if(i==1)
                    mRadius = radius/2;
                else if(i==2)
                    mRadius = radius;
                if(data[i]!=0) {
                    // The label shows the raw value rounded to one decimal, not its computed share
                    // of the total, followed by a percent sign.
                    String percentage = String.valueOf(round(data[i], 1))+"%";
                    canvas.drawText(percentage, (float) (midPointX + mRadius * Math.cos(rad)), (float) (midPointY + mRadius * Math.sin(rad)), textPaint);
                }
            }
        }
    }

    /**
     * Scales a by 10 to the power b and adds one when the dropped fraction is at least 0.5: 12.36
     * with b=1 becomes 123.6, then 124, then 12.4. Casting truncates toward zero, so negative
     * values are cut rather than rounded up.
     */
    private float round(float a, int b){
        int tmp = 10;
        for(int i = 1; i < b; i++)
            tmp *= 10;
        a *= tmp;
        if(a - (int) a >= 0.5f)
            a = ((int) a)+1;
        return ((int) a)/(float)tmp;
    }

    public void setDrawBlurBackgound(boolean value){
        isDrawBackground =value;
    }

    public void setDrawWhiteBackground(boolean value){
        isDrawWhiteBachground = value;
    }

    public void setDrawScores(boolean value){
        isDrawScores =value;
    }

    public void setMargin(float value){
        margin = value;
    }

    /**
     * If no paint exists, builds one with the constructor's alignment but a black color and the
     * bold font.
     */
    public void setTextScoresSize(float size){
        if(textPaint!=null)
            textPaint.setTextSize(size);
        else {
            textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(size);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(FontCache.getFont(getContext(), "fonts/Montserrat-Bold.otf"));
        }
    }

    public void setColors(int color1, int color2, int color3){
        color[0] = color1;
        color[1] = color2;
        color[2] = color3;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show on the next redraw; getData
     * returns that same array.
     */
    public void setData(float[] data){
        this.data =data;
        invalidate();
    }

    public float[] getData(){
        return data;
    }
}
