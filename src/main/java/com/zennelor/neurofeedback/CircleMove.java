/*
 * Moves one circle inside a larger circular boundary centred on the view, one step per
 * movingCircle call. The position advances by step sizes nX and nY, with the direction on each
 * axis held in calcuX and calcuY. When the small circle's edge reaches the boundary radius R, the
 * circle is turned back toward the centre with new random step sizes. If the small radius is at
 * least R, the circle instead heads straight for the centre at one unit per axis and stops there
 * with a step of zero.
 */
package com.zennelor.neurofeedback;

import java.util.Random;

public class CircleMove {
    private int radiusCircle;
    float x;
    float y;
    private float radius;
    /**
     * true means that axis coordinate grows by its step, and false means it shrinks.
     */
    private boolean calcuX = true;
    private boolean calcuY = true;
    private float nX = 1;
    private float nY = 1;
    private float viewWidth;
    private float viewHeight;
    private double R;
    private double previousR;

    /**
     * Initial steps may be negative, so with both flags true a step of -2 moves that axis
     * backwards.
     */
    public CircleMove(float x, float y, int nX, int nY, float viewWidth, float viewHeight, float radius, double R) {
        radiusCircle = (int) this.viewWidth / 2;
        this.x = x;
        this.y = y;
        this.nX = nX;
        this.nY = nY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.radius = radius;
        this.R = R;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRadius(float radiusCircleSmall) {
        radius = radiusCircleSmall;
    }

    /**
     * Example: a 400 by 400 view has its centre at (200,200); with radius 100 and R 150, a circle
     * at (120,140) takes the upper-left branch with h = sqrt(80*80+60*60) = 100, and since 100+100
     * >= 150 both flags become true, so the next steps go right and down toward the centre.
     */
    public void movingCircle(int R) {
        this.R = R;

        Random rand = new Random();
        if (calcuX&&calcuY){
            x += nX;
            y += nY;
        }else if (!calcuX&&calcuY){
            x -= nX;
            y += nY;
        }else if (calcuX&&!calcuY){
            x += nX;
            y -= nY;
        }else if (!calcuX&&!calcuY){
            x -= nX;
            y -= nY;
        }



        // Restarts a stopped circle with random steps once the boundary is at least as large as
        // the small radius.
        if (nX==0&&nY==0&&radius<=R){
            nY = rand.nextFloat();
            nX = rand.nextFloat();
        }

        // In these quadrant checks, a circle whose y lies exactly on the centre line matches none
        // of the four branches and is not bounced on this call.
        if (x<=viewWidth/2&&y<viewHeight/2){
            double h = distance(viewWidth/2-x,viewHeight/2-y);
            // Each new step is drawn from [0,1), so a bounce also slows the circle to under one
            // unit per axis.
            if (radius +h>=R){
                calcuX=true;
                calcuY=true;
                nY = rand.nextFloat();
                nX = rand.nextFloat();
            }

        }
        if (x>viewWidth/2&&y<viewHeight/2){
            double h = distance(x-viewWidth/2,viewHeight/2-y);
            if (radius +h>=R){
                calcuY=true;
                calcuX =false;
                nY = rand.nextFloat();
                nX = rand.nextFloat();
            }

        }
        if (x<=viewWidth/2&&y>viewHeight/2){
            double h = distance(viewWidth/2-x,y-viewHeight/2);
            if (radius +h>=R){
                calcuY=false;
                calcuX = true;
                nY = rand.nextFloat();
                nX = rand.nextFloat();
            }

        }
        if (x>viewWidth/2&&y>viewHeight/2){
            double h = distance(x-viewWidth/2,y-viewHeight/2);
            if (radius +h>=R){
                calcuY=false;
                calcuX =false;
                nY = rand.nextFloat();
                nX = rand.nextFloat();
            }

        }

        // Homing: an axis within 1 unit of the centre snaps to it and stops, otherwise it moves 1
        // unit toward it, so x at 203 with the centre at 200 sets calcuX false and the next call
        // gives 202.
        if (radius >= R) {
            if (Math.abs(x - viewWidth / 2) <= 1) {
                x = viewWidth / 2;
                nX = 0.0f;
            } else {
                nX = 1;
                calcuX = (x > viewWidth / 2) ? false : true;
            }
            if (Math.abs(y - viewHeight / 2) <= 1) {
                y = viewHeight / 2;
                nY = 0.0f;
            } else {
                nY = 1;
                calcuY = (y > viewHeight / 2) ? false : true;
            }
        }
    }

    /**
     * Plain Euclidean length of the offset, where the square root passes through float before
     * being widened to double.
     */
    public double distance(float x,float y){
        double h = (float) Math.sqrt((x*x)+(y*y));
        return h;
    }
}
