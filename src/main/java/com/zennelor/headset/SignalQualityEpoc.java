/*
 * Draws a head image with 16 sensor markers, each coloured by its entry in status: a value from 0
 * to 3 picks the black, red, yellow or green image. New values arrive through setStatus, which
 * stores the array and redraws. The first onDraw scales a built-in 720 by 980 layout to the canvas
 * once. Each draw then paints the head, the 14 ordinary markers, and finally markers 10 and 11,
 * whose values come from the other markers. While HeadsetUtils.isHeadsetConnected is false, every
 * marker is drawn black and its status entry is set to 0.
 */
package com.zennelor.headset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zennelor.insightapp.R;

public class SignalQualityEpoc extends View {


    /**
     * Starts at 3 (green image) until setStatus runs; a value outside 0..3 throws inside onDraw
     * and ends that frame early.
     */
    public int[] status = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

    /**
     * Indexed [sensor][status value]; rows 10 and 11 use the "cms" image variants.
     */
    private Bitmap[][] signalQualityImageList;

    private Bitmap headBitmap;



    /**
     * Field initialisers run in declaration order, so the deltas are already set when the arrays
     * below are built; marker 0 becomes (350−40, 550−240) = (310, 310).
     */
    int deltaX = 40;
    int deltaY = 240;

    private float posXArr[] = new float[]{350 - deltaX, 505 - deltaX, 210 - deltaX, 665 - deltaX, 235 - deltaX, 350 - deltaX, 500 - deltaX, 630 - deltaX, 138 - deltaX, 720 - deltaX, 206 - deltaX, 660 - deltaX, 250 - deltaX, 600 - deltaX, 330 - deltaX, 500 - deltaX};
    private float posYArr[] = new float[]{550 - deltaY, 550 - deltaY, 620 - deltaY, 620 - deltaY, 720 - deltaY, 720 - deltaY, 720 - deltaY, 720 - deltaY, 840 - deltaY, 840 - deltaY, 950 - deltaY, 950 - deltaY, 1090 - deltaY, 1090 - deltaY, 1200 - deltaY, 1205 - deltaY};

    /**
     * Marker size in layout pixels, multiplied by scale when drawn.
     */
    private int widthPoints[] = new int[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    private int heightPoints[] = new int[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70};

    private Rect srcRectCircle[];
    private Rect descRectCircle[];
    private Rect srcRect;
    private Rect destRect;

    private Context mContext;

    /**
     * Set to the horizontal factor, so markers stay square even if the vertical factor differs.
     */
    private float scale = 1;
    /**
     * Layout size that the canvas size is divided by; the head is stretched to maxW×scaleX by
     * maxH×scaleY, about the full canvas.
     */
    int maxW = 720;
    int maxH = 980;

    /**
     * The positions are scaled in place, so they must be scaled only once; a later size change is
     * not rescaled.
     */
    boolean isInit=false;


    public SignalQualityEpoc(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = false;
        mOptions.inSampleSize = 1;

        this.headBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_head_epoc, mOptions);

        // 64 separate decodes (16 × 4), even though all but the two "cms" rows decode the same
        // four images.
        signalQualityImageList = new Bitmap[16][4];
        for (int i = 0; i < 16; i++) {
            if (i == 10 || i == 11) {
                signalQualityImageList[i][0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_black, mOptions);
                signalQualityImageList[i][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_cms_red, mOptions);
                signalQualityImageList[i][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_cms_yellow, mOptions);
                signalQualityImageList[i][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_cms_green, mOptions);
            } else {
                signalQualityImageList[i][0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_black, mOptions);
                signalQualityImageList[i][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_red, mOptions);
                signalQualityImageList[i][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_yellow, mOptions);
                signalQualityImageList[i][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_contactquality_green, mOptions);
            }
        }



    }


    /**
     * Keeps a reference, not a copy, and onDraw writes into it, so the caller's array changes; it
     * needs 16 entries.
     */
    public void setStatus(int[] status) {
        this.status = status;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if(!isInit) {
                isInit=true;
                int tempW = canvas.getWidth();
                int tempH = canvas.getHeight();

                // For a 360×490 canvas, both factors are 0.5, and marker 0 moves from (310, 310)
                // to (155, 155).
                float scaleX = ((float) tempW) / maxW;
                float scaleY = ((float) tempH) / maxH;


            scale=scaleX;
            for (int i = 0; i < 16; i++) {
                posXArr[i] *= scaleX;
                posYArr[i] *= scaleY;
            }


                srcRect = new Rect(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
                destRect = new Rect(0, 0, (int)(maxW*scaleX), (int)(maxH*scaleY));
                srcRectCircle = new Rect[16];
                for (int i = 0; i < 16; i++) {
                    srcRectCircle[i] = new Rect(0, 0, signalQualityImageList[i][0].getWidth(), signalQualityImageList[i][0].getHeight());
                }
                descRectCircle = new Rect[16];

                for (int i = 0; i < 16; i++) {
                    // The scaled point is the marker's bottom-right corner: with scale 0.5 the
                    // size is 35, giving the rect (120, 120, 155, 155).
                    int left = (int) (posXArr[i] - widthPoints[i] * scale);
                    int top = (int) (posYArr[i] - heightPoints[i] * scale);
                    int right = left + (int) (widthPoints[i] * scale);
                    int bottom = top + (int) (heightPoints[i] * scale);
                    descRectCircle[i] = new Rect(left, top, right, bottom);
                }
            }
            canvas.drawBitmap(headBitmap, srcRect, destRect, null);

            // Best status among the 14 ordinary markers, read before any entry is zeroed.
            int tmpMax = 0;
            for (int i = 0; i < 16; i++) {
                if (i == 10 || i == 11) {
                    continue;
                }
                if (tmpMax <= status[i]) {
                    tmpMax = status[i];
                }

                // When not connected, each entry is set to 0 right before it is drawn, so that
                // marker shows black.
                if (!HeadsetUtils.isHeadsetConnected) {
                    status[i] = 0;
                }
                canvas.drawBitmap(signalQualityImageList[i][status[i]], srcRectCircle[i], descRectCircle[i], null);
            }

            // The two reference sensors show the best quality of the other sensors.
            if (HeadsetUtils.isHeadsetConnected) {
                // When connected and every ordinary marker is 0, the reference markers show 1
                // (red) instead of black.
                if (tmpMax == 0) {
                    status[10] = 1;
                    status[11] = 1;
                } else {
                    status[10] = tmpMax;
                    status[11] = tmpMax;
                }
            } else {
                status[10] = 0;
                status[11] = 0;
            }
            // The reference markers are drawn last, on top of the others.
            canvas.drawBitmap(signalQualityImageList[10][status[10]], srcRectCircle[10], descRectCircle[10], null);
            canvas.drawBitmap(signalQualityImageList[11][status[11]], srcRectCircle[11], descRectCircle[11], null);
        } catch (Exception e) {

        }
    }


}
