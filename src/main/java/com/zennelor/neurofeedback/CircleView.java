/*
 * Custom view that draws six outlined circles which wander inside an invisible circular boundary
 * of radius circleRadius around the view centre. The movers are built on the first onDraw from the
 * canvas size, each starting at the centre with its own step vector. After that, an outside caller
 * drives motion through newMovingCircle and passes the boundary radius on each tick. onDraw calls
 * invalidate at its end, so the view redraws continuously, and each frame pushes the current small
 * radius into every mover before drawing it. isStable reports when all six circles have converged
 * to one point.
 */
package com.zennelor.neurofeedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleView extends View {

    private static final int CIRCLE_RADIUS = 135;
    private Paint mPaint;
    private float circleRadius, circleRadiusSmall;
    public CircleMove c1, c2, c3, c4, c5, c6;
    float cRadius1, cRadius2, cRadius3, cRadius4, cRadius5, cRadius6;
    /**
     * Makes sure the six movers are created only once, on the first onDraw.
     */
    boolean isCreateObj = false;

    /**
     * Replaced by the canvas size on the first draw.
     */
    private float viewWidth=0;
    private float viewHeight=0;


    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.MAGENTA);

        // A view reports zero size before layout, so these values stay 0 until onDraw replaces
        // them.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

    }


    /**
     * The small radius starts at a quarter of the width, e.g. 100 for a 400-wide view. The
     * boundary given to each mover is whatever circleRadius holds at this moment, which is 0 if
     * setCircleRadius has not run yet, though newMovingCircle replaces it on every tick.
     */
    public void createObject(float viewWidth, float viewHeight){
        Log.e("viewWidth",viewWidth+"");
        Log.e("viewHeight",viewHeight+"");
        circleRadiusSmall = viewWidth/4;
        c1 = new CircleMove((viewWidth/2), (viewHeight/2), 1, 1, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
        c2 = new CircleMove((viewWidth/2), (viewHeight/2), -2, 1, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
        c3 = new CircleMove((viewWidth/2), (viewHeight/2), 3, -4, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
        c4 = new CircleMove((viewWidth/2), (viewHeight/2), 2, 8, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
        c5 = new CircleMove((viewWidth/2), (viewHeight/2), -3, 7, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
        c6 = new CircleMove((viewWidth/2), (viewHeight/2), 7, -5, viewWidth, viewHeight, circleRadiusSmall, circleRadius);
    }

    /**
     * Used as the drawn boundary and passed to movers created after this call, while movement uses
     * the R given to newMovingCircle.
     */
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleRadiusSmall(int circleRadiusSmall) {
        this.circleRadiusSmall = circleRadiusSmall;
    }

    /**
     * Takes effect on the next frame, when onDraw copies it into every mover.
     */
    public void setSmallRadius(float cRadius) {

        circleRadiusSmall = cRadius;
    }

    public float getcRadius1() {
        return cRadius1;
    }

    public void setcRadius1(float cRadius1) {
        this.cRadius1 = cRadius1;
    }

    public float getcRadius2() {
        return cRadius2;
    }

    public void setcRadius2(float cRadius2) {
        this.cRadius2 = cRadius2;
    }

    public float getcRadius3() {
        return cRadius3;
    }

    public void setcRadius3(float cRadius3) {
        this.cRadius3 = cRadius3;
    }

    public float getcRadius4() {
        return cRadius4;
    }

    public void setcRadius4(float cRadius4) {
        this.cRadius4 = cRadius4;
    }

    public float getcRadius5() {
        return cRadius5;
    }

    public void setcRadius5(float cRadius5) {
        this.cRadius5 = cRadius5;
    }

    public float getcRadius6() {
        return cRadius6;
    }

    public void setcRadius6(float cRadius6) {
        this.cRadius6 = cRadius6;
    }

    /**
     * Can be called before the first draw, since movers not yet created are skipped; the int R
     * becomes each mover's boundary radius for this step.
     */
    public void newMovingCircle(int R) {
        if (c1 != null)
            c1.movingCircle(R);
        if (c2 != null)
            c2.movingCircle(R);
        if (c3 != null)
            c3.movingCircle(R);
        if (c4 != null)
            c4.movingCircle(R);
        if (c5 != null)
            c5.movingCircle(R);
        if (c6 != null)
            c6.movingCircle(R);
    }

    /**
     * Compares floats exactly and returns true once every mover has been snapped to the same
     * centre, which the homing branch of movingCircle does when the small radius is at least R.
     * Call it only after the first onDraw, because it reads all six movers without a null check.
     */
    public boolean isStable() {
        boolean isStable = false;
        if (c1.getX() == c2.getX() && c2.getX() == c3.getX() && c3.getX() == c4.getX() && c4.getX() == c5.getX() && c5.getX() == c6.getX()
                && c1.getY() == c2.getY() && c2.getY() == c3.getY() && c3.getY() == c4.getY() && c4.getY() == c5.getY() && c5.getY() == c6.getY()) {
            isStable = true;
        }
        return isStable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas size is known by the first draw, so the movers are built here rather than in
        // the constructor, where the size is still zero.
        if (!isCreateObj){
            isCreateObj = true;
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            createObject(canvas.getWidth(),canvas.getHeight());
        }

        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawCircle((viewWidth/2), (viewHeight/2), circleRadius, mPaint);




        //draw circle1
        mPaint.setColor(Color.parseColor("#C61E52"));
        // Stroke style makes the circles outlines, with the colour alternating between two values
        // and the stroke width differing per circle.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        // Keeps each mover's collision radius equal to the radius it is drawn with.
        c1.setRadius(circleRadiusSmall);
        canvas.drawCircle(c1.getX(), c1.getY(), circleRadiusSmall, mPaint);


        //draw circle2
        mPaint.setColor(Color.parseColor("#F16EA5"));
        mPaint.setStrokeWidth(15);
        c2.setRadius(circleRadiusSmall);
        canvas.drawCircle(c2.getX(), c2.getY(), circleRadiusSmall, mPaint);

        //draw circle3
        mPaint.setColor(Color.parseColor("#C61E52"));
        mPaint.setStrokeWidth(10);
        c3.setRadius(circleRadiusSmall);
        canvas.drawCircle(c3.getX(), c3.getY(), circleRadiusSmall, mPaint);


        //draw circle4
        mPaint.setColor(Color.parseColor("#F16EA5"));
        mPaint.setStrokeWidth(13);
        c4.setRadius(circleRadiusSmall);
        canvas.drawCircle(c4.getX(), c4.getY(), circleRadiusSmall, mPaint);


        //draw circle5
        mPaint.setColor(Color.parseColor("#C61E52"));
        mPaint.setStrokeWidth(7);
        c5.setRadius(circleRadiusSmall);
        canvas.drawCircle(c5.getX(), c5.getY(), circleRadiusSmall, mPaint);


        //draw circle6
        mPaint.setColor(Color.parseColor("#F16EA5"));
        c6.setRadius(circleRadiusSmall);
        mPaint.setStrokeWidth(9);
        canvas.drawCircle(c6.getX(), c6.getY(), circleRadiusSmall, mPaint);

        // Requests another frame right away, which keeps the view redrawing in a continuous loop.
        invalidate();
    }



}
