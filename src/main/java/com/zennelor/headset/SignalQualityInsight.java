/*
 * Draws a head image with six contact-quality markers over it, each marker picked from a 6×4
 * bitmap table by a level from 0 to 3. Callers push levels through setStatus, which stores the
 * array and asks for a redraw. The first onDraw scales a 720×980 reference layout to the canvas,
 * caches the rectangles and sets isInit; later draws reuse them. Marker 5 does not take its level
 * from input: each draw sets it to the highest of the first five levels, with a floor of 1 while
 * the headset is connected, and to 0 when it is not.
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

public class SignalQualityInsight extends View {
    /**
     * Indexed [marker][level], with level 0 black, 1 red, 2 yellow and 3 green according to the
     * drawables loaded; row 5 uses the cms images for levels 1 to 3.
     */
    private Bitmap[][] signalQualityImageList;

    /**
     * One level per marker, each used as the second table index, so every value must lie in 0..3;
     * onDraw also writes into this array.
     */
    public int[] status = new int[]{ 0, 0, 0, 0, 0, 0 };

    private Bitmap headBitmap;

    private Context mContext;

    private Rect srcRect,destRect;

    private Rect srcRectCircle[],descRectCircle[];

    int deltaX = 40;
    int deltaY = 240;
    /**
     * Right-edge and bottom-edge positions in reference coordinates after the delta shift, so
     * marker 0 sits at 385, 905; onDraw scales these arrays in place, and that must happen only
     * once.
     */
    private float[] posXArr = new float[]{425-deltaX, 727-deltaX, 135-deltaX, 530-deltaX, 335-deltaX, 150-deltaX };
    private float[] posYArr = new float[]{1145-deltaY, 838-deltaY, 838-deltaY, 610-deltaY, 610-deltaY, 940-deltaY};

    private int[] widthPoints = new int[]{ 70, 70, 70, 70, 70, 70};
    private int[] heightPoints = new int[]{ 70, 70, 70, 70, 70, 70 };

    /**
     * Taken from the horizontal scale only and used for both marker sides, so the markers stay
     * square on any aspect ratio.
     */
    private float scale =1.0f;
    int maxW = 720;
    int maxH = 980;
    /**
     * Never reset, so if the view is later resized it keeps the rectangles computed on the first
     * draw.
     */
    boolean isInit = false;

    public SignalQualityInsight(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        headBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_head_insight, options);
        signalQualityImageList = new Bitmap[6][4];
        for (int i = 0; i < 6; i++) {
            // Markers 0 to 4 share the same four images, while marker 5 gets the cms variants.
            if(i!=5) {
                signalQualityImageList[i][0] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_black, options);
                signalQualityImageList[i][1] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_red, options);
                signalQualityImageList[i][2] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_yellow, options);
                signalQualityImageList[i][3] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_green, options);
            }else
            {
                signalQualityImageList[i][0] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_black, options);
                signalQualityImageList[i][1] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_cms_red, options);
                signalQualityImageList[i][2] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_cms_yellow, options);
                signalQualityImageList[i][3] = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_contactquality_cms_green, options);
            }

        }
    }



    /**
     * Keeps the caller's array itself, not a copy, so the zeroing and marker-5 writes in onDraw
     * show up in the caller's array; it needs at least six entries.
     */
    public void setStatus(int[] status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception, such as a level outside 0..3, ends the draw silently with whatever was
        // drawn so far.
        try{
            if(!isInit) {
                isInit = true;
                int tempW = canvas.getWidth();
                int tempH = canvas.getHeight();
                // For example, a canvas 1080 wide gives scaleX 1.5 and scale 1.5, whatever the
                // height is.
                float scaleX = (float) tempW / (float) maxW;
                float scaleY = (float) tempH / (float) maxH;
                scale = scaleX;

                for(int i =0;i<6;i++)
                {
                    posXArr[i] = posXArr[i]*scaleX;
                    posYArr[i] = posYArr[i]*scaleY;
                }
                srcRect = new Rect(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
                // Stretches the head image to the whole scaled reference area without keeping the
                // bitmap's own aspect ratio.
                destRect = new Rect(0, 0, (int)(maxW*scaleX), (int)(maxH*scaleY));

                srcRectCircle = new Rect[6];
                for( int i =0; i<6;i++)
                {
                    srcRectCircle[i] = new Rect(0, 0, signalQualityImageList[i][0].getWidth(), signalQualityImageList[i][0].getHeight());
                }
                descRectCircle = new Rect[6];
                for (int i = 0; i < 6; i++) {

                    // The position is the bottom-right corner: with x 577.5 and side 70×1.5=105,
                    // left is (int)472.5=472 and right is 472+105=577.
                    int left = (int) (posXArr[i] - widthPoints[i] * scale);
                    int top = (int) (posYArr[i] - heightPoints[i] * scale);
                    int right = left + (int) (widthPoints[i] * scale);
                    int bottom = top + (int) (heightPoints[i] * scale);
                    descRectCircle[i] = new Rect(left, top, right, bottom);
                }

            }
            canvas.drawBitmap(headBitmap,srcRect,destRect,null);
            // Holds the highest level among markers 0 to 4 and becomes marker 5's level.
            int tmpMax = 0;
            for (int i = 0; i < 6; i++) {
                if(i!=5) {
                    if(tmpMax <= status[i])
                    {
                        tmpMax = status[i];
                    }
                    // While disconnected, each level is zeroed in the shared array, so the black
                    // image is drawn; tmpMax was already read before this reset.
                    if(HeadsetUtils.isHeadsetConnected==false)
                    {
                        status[i] = 0;
                    }
                    canvas.drawBitmap(signalQualityImageList[i][status[i]], srcRectCircle[i], descRectCircle[i], null);
                }
            }
            if(HeadsetUtils.isHeadsetConnected) {
                // While connected, all-zero inputs still show marker 5 as red (1); inputs
                // {0,3,2,0,1} give it 3.
                if (tmpMax == 0) {
                    status[5] = 1;
                } else {
                    status[5] = tmpMax;
                }
            }
            else
            {
                status[5] = 0;
            }
            canvas.drawBitmap(signalQualityImageList[5][status[5]],srcRectCircle[5], descRectCircle[5], null);
        }catch (Exception ex){}

    }
}
