/*
 * Plots up to six series of values on a 0 to 100 scale inside an Android View, with the newest
 * value at the right edge and older values stepping left toward marginLeft. Data arrives either as
 * a whole batch through addStaticData, which strokes each series as one Path, or one sample at a
 * time through addData, which keeps a rolling window of frameSize values per series and draws it
 * segment by segment. onDraw lays out guide lines inside the margins and maps list index to an x
 * step from the right and value to a height above the zero line. A touch snaps a vertical marker
 * to a frame step, and the next redraw draws it and circles the points under it. Negative values
 * leave gaps in a line.
 */
package com.zennelor.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennelor.insightapp.R;

import java.util.ArrayList;

public class Charts extends View {
    /**
     * Gap above the "100" guide line; it is also taken off the canvas height to place the "0"
     * line, so the plot band runs from margin down to height minus margin.
     */
    float margin = 50;
    /**
     * Left gutter for the axis labels, which end 10 px to its left; the oldest frame step lands
     * here, and touch positions are shifted right by it.
     */
    float marginLeft = 70;
    /**
     * Recomputed at the start of every onDraw; realHeight is the y of the zero line, not a height.
     */
    float realWidth = 0;
    float realHeight = 0;
    /**
     * Number of samples across the plot width; spacing is (realWidth - marginLeft) / (frameSize -
     * 1). It is also the rolling window length in addData and is replaced by the first non-empty
     * row length in addStaticData.
     */
    float frameSize = 60;
    boolean isDrawEngagement = true;
    boolean isDrawExcitement = true;
    boolean isDrawFocus = true;
    boolean isDrawInterest = true;
    boolean isDrawRelaxation = true;
    boolean isDrawStress = true;
    /**
     * Turns on both the touch marker line and the circles drawn where a point's x meets it.
     */
    boolean isDrawTouchedVerticalLine = false;
    boolean isDrawYAxis = false;
    boolean isDrawXAxis = true;
    boolean isDrawFirstCircle = false;
    /**
     * Starts negative so the marker stays hidden: onDraw draws it only when selectedX1 is above 0,
     * which only a touch sets.
     */
    public float selectedX1 = -100;
    /**
     * Always set equal to selectedX1 by onTouchEvent, so the marker is vertical; selectedY1 and
     * selectedY2 are reset to the full canvas height on every draw.
     */
    public float selectedX2;
    public float selectedY1;
    public float selectedY2;
    /**
     * Bound to the looper of the thread that constructs the view, so the invalidate posted by
     * addData runs on that thread.
     */
    Handler handlerInvalidate = new Handler();
    /**
     * Chooses the drawing style: true draws each segment with drawLine and the series paint, false
     * strokes the built Path once with the PATH paint. addData sets it true and addStaticData sets
     * it false.
     */
    boolean isDrawRealTime = true;
    /**
     * Horizontal range in which touches are accepted, refreshed in onDraw to 0 through realWidth;
     * both are 0 before the first draw.
     */
    float graphX1;
    float graphX2;
    float graphStroke = 3;
    Context mContext;

    /**
     * Kept apart from the paints because the segment loops switch each series paint to transparent
     * around negative values and restore it from these fields. Until a setter runs they hold 0,
     * the same value as Color.TRANSPARENT.
     */
    int engagementColor;
    int excitementColor;
    int focusColor;
    int interestColor;
    int relaxationColor;
    int stressColor;

    private Path mPathEngagement, mPathInterest, mPathExcitement, mPathFocus, mPathStress, mPathRelaxation;

    /**
     * Each list holds the newest value at index 0; index i is drawn i frame steps left of the
     * right edge.
     */
    ArrayList<Float> engagementValues, interestValues, excitementValues, focusValues, stressValues, relaxationValues;
    /**
     * The plain paint keeps the default fill style and is used for segments and circles, with its
     * colour toggled per point; the PATH paint uses stroke style so drawPath outlines the line
     * instead of filling the area it encloses.
     */
    Paint engagementPaint, PATHengagementPaint;
    Paint interestPaint, PATHinterestPaint;
    Paint excitementPaint, PATHexcitementPaint;
    Paint focusPaint, PATHfocusPaint;
    Paint stressPaint, PATHstressPaint;
    Paint relaxationPaint, PATHrelaxationPaint;
    Paint linePaint;
    Paint textPaint;

    public Charts(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mPathEngagement = new Path();
        mPathInterest = new Path();
        mPathExcitement = new Path();
        mPathFocus = new Path();
        mPathStress = new Path();
        mPathRelaxation = new Path();

        mPathRelaxation.setFillType(Path.FillType.EVEN_ODD);
        mPathInterest.setFillType(Path.FillType.EVEN_ODD);
        mPathExcitement.setFillType(Path.FillType.EVEN_ODD);
        mPathFocus.setFillType(Path.FillType.EVEN_ODD);
        mPathStress.setFillType(Path.FillType.EVEN_ODD);
        mPathEngagement.setFillType(Path.FillType.EVEN_ODD);

        engagementValues = new ArrayList<>();
        interestValues = new ArrayList<>();
        excitementValues = new ArrayList<>();
        focusValues = new ArrayList<>();
        stressValues = new ArrayList<>();
        relaxationValues = new ArrayList<>();

        engagementPaint = new Paint();
        engagementPaint.setFakeBoldText(true);
        engagementPaint.setTextAlign(Paint.Align.LEFT);
        engagementPaint.setTextSize(10);
        engagementPaint.setStrokeWidth(graphStroke);
        // Only the engagement segment paint gets round joins and caps; the other series use the
        // default square ends.
        engagementPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        engagementPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        PATHengagementPaint = new Paint();
        PATHengagementPaint.setStyle(Paint.Style.STROKE);
        PATHengagementPaint.setFakeBoldText(true);
        PATHengagementPaint.setTextAlign(Paint.Align.LEFT);
        PATHengagementPaint.setTextSize(10);
        PATHengagementPaint.setStrokeWidth(graphStroke);
        PATHengagementPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        PATHengagementPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too

        interestPaint = new Paint();
        interestPaint.setFakeBoldText(true);
        interestPaint.setTextAlign(Paint.Align.LEFT);
        interestPaint.setTextSize(10);
        interestPaint.setStrokeWidth(graphStroke);
        PATHinterestPaint = new Paint();
        PATHinterestPaint.setStyle(Paint.Style.STROKE);
        PATHinterestPaint.setFakeBoldText(true);
        PATHinterestPaint.setTextAlign(Paint.Align.LEFT);
        PATHinterestPaint.setTextSize(10);
        PATHinterestPaint.setStrokeWidth(graphStroke);

        excitementPaint = new Paint();
        excitementPaint.setFakeBoldText(true);
        excitementPaint.setTextAlign(Paint.Align.LEFT);
        excitementPaint.setTextSize(10);
        excitementPaint.setStrokeWidth(graphStroke);
        PATHexcitementPaint = new Paint();
        PATHexcitementPaint.setStyle(Paint.Style.STROKE);
        PATHexcitementPaint.setFakeBoldText(true);
        PATHexcitementPaint.setTextAlign(Paint.Align.LEFT);
        PATHexcitementPaint.setTextSize(10);
        PATHexcitementPaint.setStrokeWidth(graphStroke);

        focusPaint = new Paint();
        focusPaint.setFakeBoldText(true);
        focusPaint.setTextAlign(Paint.Align.LEFT);
        focusPaint.setTextSize(10);
        focusPaint.setStrokeWidth(graphStroke);
        PATHfocusPaint = new Paint();
        PATHfocusPaint.setStyle(Paint.Style.STROKE);
        PATHfocusPaint.setFakeBoldText(true);
        PATHfocusPaint.setTextAlign(Paint.Align.LEFT);
        PATHfocusPaint.setTextSize(10);
        PATHfocusPaint.setStrokeWidth(graphStroke);

        stressPaint = new Paint();
        stressPaint.setFakeBoldText(true);
        stressPaint.setTextAlign(Paint.Align.LEFT);
        stressPaint.setTextSize(10);
        stressPaint.setStrokeWidth(graphStroke);
        PATHstressPaint = new Paint();
        PATHstressPaint.setStyle(Paint.Style.STROKE);
        PATHstressPaint.setFakeBoldText(true);
        PATHstressPaint.setTextAlign(Paint.Align.LEFT);
        PATHstressPaint.setTextSize(10);
        PATHstressPaint.setStrokeWidth(graphStroke);

        relaxationPaint = new Paint();
        relaxationPaint.setFakeBoldText(true);
        relaxationPaint.setTextAlign(Paint.Align.LEFT);
        relaxationPaint.setTextSize(10);
        relaxationPaint.setStrokeWidth(graphStroke);
        PATHrelaxationPaint = new Paint();
        PATHrelaxationPaint.setStyle(Paint.Style.STROKE);
        PATHrelaxationPaint.setFakeBoldText(true);
        PATHrelaxationPaint.setTextAlign(Paint.Align.LEFT);
        PATHrelaxationPaint.setTextSize(10);
        PATHrelaxationPaint.setStrokeWidth(graphStroke);

        linePaint = new Paint();
        // Shared by the guide lines and the touch marker; its text size is unused because labels
        // are drawn with textPaint.
        linePaint.setColor(ContextCompat.getColor(context, R.color.line_chart_color));
        linePaint.setFakeBoldText(true);
        linePaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setTextSize(30);
        linePaint.setStrokeWidth(1);

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_dialog_color));
        textPaint.setFakeBoldText(true);
        // Right alignment makes each label end at its x, 10 px left of marginLeft.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Smaller labels on displays 720 px wide or narrower.
        if (getResources().getDisplayMetrics().widthPixels <= 720) {
            textPaint.setTextSize(25);
        } else {
            textPaint.setTextSize(30);
        }
        textPaint.setStrokeWidth(1);
    }

    /**
     * Does not trim existing lists: when a list is already longer, addData removes one and adds
     * one, so its length stays unchanged.
     */
    public void setFrameSize(float size) {
        frameSize = size;
    }

    public float getFrameSize() {
        return frameSize;
    }

    /**
     * Flag setters here do not invalidate; the change shows on the next redraw.
     */
    public void setDrawYAxis(boolean check) {
        isDrawYAxis = check;
    }

    public void setDrawXAxis(boolean check) {
        isDrawXAxis = check;
    }

    public void setDrawTouchedVerticalLine(boolean check) {
        isDrawTouchedVerticalLine = check;
    }

    public void setMargin(float newMargin) {
        margin = newMargin;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    /**
     * The circle has radius 10 and sits on the newest point of each drawn series.
     */
    public void setDrawFirstCircle(boolean check) {
        isDrawFirstCircle = check;
    }

    /**
     * Sets all six series flags to the same value.
     */
    public void setEnableAllGraph(boolean check) {
        setEnableEngagement(check);
        setEnableFocus(check);
        setEnableStress(check);
        setEnableExcitement(check);
        setEnableInterest(check);
        setEnableRelaxation(check);
    }

    public void setEnableEngagement(boolean check) {
        isDrawEngagement = check;
    }

    public void setEnableExcitement(boolean check) {
        isDrawExcitement = check;
    }

    public void setEnableFocus(boolean check) {
        isDrawFocus = check;
    }

    public void setEnableInterest(boolean check) {
        isDrawInterest = check;
    }

    public void setEnableStress(boolean check) {
        isDrawStress = check;
    }

    public void setEnableRelaxation(boolean check) {
        isDrawRelaxation = check;
    }

    /**
     * Sets both paints and the stored colour, which the segment loop restores after a gap; call
     * these before data is drawn.
     */
    public void setEngagementColor(int engagementColor){
        this.engagementColor = engagementColor;
        engagementPaint.setColor(engagementColor);
        PATHengagementPaint.setColor(engagementColor);
    }

    public void setInterestColor(int interestColor){
        this.interestColor = interestColor;
        interestPaint.setColor(interestColor);
        PATHinterestPaint.setColor(interestColor);
    }

    public void setExcitementColor(int excitementColor){
        this.excitementColor = excitementColor;
        excitementPaint.setColor(excitementColor);
        PATHexcitementPaint.setColor(excitementColor);
    }

    public void setFocusColor(int focusColor){
        this.focusColor = focusColor;
        focusPaint.setColor(focusColor);
        PATHfocusPaint.setColor(focusColor);
    }

    public void setStressColor(int stressColor){
        this.stressColor = stressColor;
        stressPaint.setColor(stressColor);
        PATHstressPaint.setColor(stressColor);
    }

    public void setRelaxationColor(int relaxationColor){
        this.relaxationColor = relaxationColor;
        relaxationPaint.setColor(relaxationColor);
        PATHrelaxationPaint.setColor(relaxationColor);
    }

    /**
     * Appends a batch: row 0 is interest, 1 engagement, 2 excitement, 3 focus, 4 stress, 5
     * relaxation, and further rows are ignored. A null array does nothing. Values are added to
     * what the lists already hold, so call clear first to show only this batch.
     */
    public void addStaticData(float data[][]) {
        if (data != null) {
            // frameSize becomes the length of the first row with any entries, so a full row spans
            // the plot width exactly; rows of other lengths are drawn with that same spacing.
            for (int k = 0; k < data.length; k++) {
                if (data[k].length >= 1) {
                    frameSize = data[k].length;
                    break;
                }
            }

            for (int j = 0; j < data.length; j++) {
                if (j == 0) {
                    // Inserting each value at index 0 reverses the row: for {10, 20, 30} the list
                    // becomes [30, 20, 10], so the row's last value is drawn at the right edge and
                    // its first at the left.
                    for (int i = 0; i < data[j].length; i++) {
                        interestValues.add(0, data[j][i]);
                    }
                } else if (j == 1) {
                    for (int i = 0; i < data[j].length; i++) {
                        engagementValues.add(0, data[j][i]);
                    }
                } else if (j == 2) {
                    for (int i = 0; i < data[j].length; i++) {
                        excitementValues.add(0, data[j][i]);
                    }
                } else if (j == 3) {
                    for (int i = 0; i < data[j].length; i++) {
                        focusValues.add(0, data[j][i]);
                    }
                } else if (j == 4) {
                    for (int i = 0; i < data[j].length; i++) {
                        stressValues.add(0, data[j][i]);
                    }
                } else if (j == 5) {
                    for (int i = 0; i < data[j].length; i++) {
                        relaxationValues.add(0, data[j][i]);
                    }
                }
            }

            // Static mode strokes each series as a single Path; invalidate is called directly, so
            // this must run on the view's thread.
            isDrawRealTime = false;
            invalidate();
        }
    }

    /**
     * Adds one sample to each series, in the same row order as addStaticData; data needs at least
     * six entries or an index exception is thrown.
     */
    public void addData(float data[]) {

        // Below the window size the list just grows; once full, the oldest value at the end is
        // dropped before the new one goes in at index 0. With frameSize 60, the 61st sample
        // removes index 59, so the size stays 60.
        if (interestValues.size() < frameSize) {
            interestValues.add(0, data[0]);
        } else {
            interestValues.remove(interestValues.size() - 1);
            interestValues.add(0, data[0]);
        }

        if (engagementValues.size() < frameSize) {
            engagementValues.add(0, data[1]);
        } else {
            engagementValues.remove(engagementValues.size() - 1);
            engagementValues.add(0, data[1]);
        }

        if (excitementValues.size() < frameSize) {
            excitementValues.add(0, data[2]);
        } else {
            excitementValues.remove(excitementValues.size() - 1);
            excitementValues.add(0, data[2]);
        }

        if (focusValues.size() < frameSize) {
            focusValues.add(0, data[3]);
        } else {
            focusValues.remove(focusValues.size() - 1);
            focusValues.add(0, data[3]);
        }

        if (stressValues.size() < frameSize) {
            stressValues.add(0, data[4]);
        } else {
            stressValues.remove(stressValues.size() - 1);
            stressValues.add(0, data[4]);
        }

        if (relaxationValues.size() < frameSize) {
            relaxationValues.add(0, data[5]);
        } else {
            relaxationValues.remove(relaxationValues.size() - 1);
            relaxationValues.add(0, data[5]);
        }

        isDrawRealTime = true;
        // The redraw is posted through the handler rather than called directly, so samples can
        // come from another thread; the 5 ms delay lets several quick samples share one frame.
        handlerInvalidate.postDelayed(runnable, 5);
    }

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Calls invalidate on the caller's thread, so call it from the view's thread.
     */
    public void reDraw() {
        invalidate();
    }

    /**
     * Empties every series but does not redraw, reset frameSize or change the drawing mode.
     */
    public void clear() {
        engagementValues.clear();
        interestValues.clear();
        excitementValues.clear();
        focusValues.clear();
        stressValues.clear();
        relaxationValues.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 10 px taken off the width keeps the newest point's stroke and circle inside the
        // view. Example: a 1080 x 600 canvas with margin 50 gives realWidth 1070 and realHeight
        // 550, so the 100, 50 and 0 lines sit at y 50, 300 and 550.
        realWidth = canvas.getWidth() - 10;
        realHeight = canvas.getHeight() - margin;

        graphX1 = 0;
        graphX2 = realWidth;
        selectedY1 = 0;
        selectedY2 = canvas.getHeight();
        if (isDrawXAxis) {
            canvas.drawLine(marginLeft, margin, realWidth, margin, linePaint);
            // The +10 lowers each label's baseline so the text sits roughly centred on its line.
            canvas.drawText("100", marginLeft - 10, margin + 10, textPaint);
            // The middle line is halfway between the top line at margin and the zero line at
            // realHeight.
            canvas.drawLine(marginLeft, (margin + (realHeight - margin) / 2), realWidth, (margin + (realHeight - margin) / 2), linePaint);//1/2
            canvas.drawText("50", marginLeft - 10, margin + (realHeight - margin) / 2 + 10, textPaint);
            canvas.drawLine(marginLeft, realHeight, realWidth, realHeight, linePaint);
            canvas.drawText("0", marginLeft - 10, realHeight + 10, textPaint);
        }

        if (isDrawYAxis) {
            // Divides the whole realWidth into fifths, not the span right of marginLeft, and each
            // line runs from the top of the canvas down to its full height.
            canvas.drawLine(realWidth / 5, 0, realWidth / 5, realHeight + margin, linePaint);
            canvas.drawLine(2 * realWidth / 5, 0, 2 * realWidth / 5, realHeight + margin, linePaint);
            canvas.drawLine(3 * realWidth / 5, 0, 3 * realWidth / 5, realHeight + margin, linePaint);
            canvas.drawLine(4 * realWidth / 5, 0, 4 * realWidth / 5, realHeight + margin, linePaint);
        }

        // Draws the marker only after a touch has placed it at a positive x.
        if (isDrawTouchedVerticalLine && selectedX1 > 0) {
            canvas.drawLine(selectedX1, selectedY1, selectedX2, selectedY2, linePaint);
        }

        float zeroLine = realHeight;
        // Spacing between frame steps. With realWidth 1070, marginLeft 70 and frameSize 60 it is
        // 1000 / 59 ≈ 16.95, so index 59 lands at 1070 - 59 × 16.95 = 70, right on marginLeft.
        float disFrame = (realWidth - marginLeft) / (frameSize - 1);
        float x, y, px, py;

        if (isDrawEngagement) {
            mPathEngagement.reset();
            // A series needs at least two values before it is drawn at all.
            if (engagementValues.size() > 1) {
                // Seeding the previous point with the newest value makes the first pass draw a
                // zero-length segment, so each later pass draws from point i - 1 to point i.
                px = realWidth;
                py = engagementValues.get(0) * (realHeight - margin) / 100;
                mPathEngagement.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < engagementValues.size(); i++) {
                    // distanceCounter always equals i, so index i sits i frame steps left of
                    // realWidth.
                    x = realWidth - (distanceCounter) * disFrame;
                    // Scales 0 to 100 into the band height: 100 maps to realHeight - margin above
                    // the zero line, which is the top line at margin, and 50 maps to the middle
                    // line.
                    y = engagementValues.get(i) * (realHeight - margin) / 100;

                    // Both x values are truncated to int, so a point is circled only when its
                    // whole-pixel x equals the marker's; the snapping in onTouchEvent lines the
                    // marker up with a frame step.
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, engagementPaint);
                    }
                    // negative values break the line
                    if (engagementValues.get(i) < 0 || (i > 0 && engagementValues.get(i - 1) < 0)) {
                        // A point after a negative value is also moved to, so both segments
                        // touching the gap are skipped. For [40, -1, 60, 70], only the segment
                        // from 60 to 70 is drawn.
                        engagementPaint.setColor(Color.TRANSPARENT);
                        mPathEngagement.moveTo(x, zeroLine - y);
                    } else {
                        // Restores the colour after a gap; the segment drawn on this pass ends at
                        // point i, so its visibility follows point i and the one before it.
                        engagementPaint.setColor(engagementColor);
                        mPathEngagement.lineTo(x, zeroLine - y);
                    }
                    // The first circle uses the paint just set for index 0, so it is invisible
                    // when the newest value is negative.
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, engagementPaint);

                    // The path is built in both modes, but only realtime mode draws per-segment
                    // lines, using the toggled series paint.
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, engagementPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                // Static mode strokes the whole path; the moveTo calls at gaps leave the breaks
                // open.
                if (!isDrawRealTime) canvas.drawPath(mPathEngagement, PATHengagementPaint);
            }
        }

        // Same mapping and gap rules as engagement; series are painted in this order, so later
        // ones cover earlier ones where they overlap.
        if (isDrawInterest) {
            mPathInterest.reset();
            if (interestValues.size() > 1) {
                px = realWidth;
                py = interestValues.get(0) * (realHeight - margin) / 100;
                mPathInterest.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < interestValues.size(); i++) {
                    x = realWidth - (distanceCounter) * disFrame;
                    y = interestValues.get(i) * (realHeight - margin) / 100;
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, interestPaint);
                    }
                    // A negative value, or the value just before it, moves the pen without
                    // drawing.
                    if (interestValues.get(i) < 0 || (i > 0 && interestValues.get(i - 1) < 0)) {
                        interestPaint.setColor(Color.TRANSPARENT);
                        mPathInterest.moveTo(x, zeroLine - y);
                    } else {
                        interestPaint.setColor(interestColor);
                        mPathInterest.lineTo(x, zeroLine - y);
                    }
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, interestPaint);
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, interestPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                if (!isDrawRealTime) canvas.drawPath(mPathInterest, PATHinterestPaint);
            }
        }

        // Same mapping and gap rules as engagement.
        if (isDrawExcitement) {
            mPathExcitement.reset();
            if (excitementValues.size() > 1) {
                px = realWidth;
                py = excitementValues.get(0) * (realHeight - margin) / 100;
                mPathExcitement.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < excitementValues.size(); i++) {
                    x = realWidth - (distanceCounter) * disFrame;
                    y = excitementValues.get(i) * (realHeight - margin) / 100;
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, excitementPaint);
                    }
                    // Segments touching a negative value are hidden by the transparent paint and
                    // skipped in the path.
                    if (excitementValues.get(i) < 0 || (i > 0 && excitementValues.get(i - 1) < 0)) {
                        excitementPaint.setColor(Color.TRANSPARENT);
                        mPathExcitement.moveTo(x, zeroLine - y);
                    } else {
                        excitementPaint.setColor(excitementColor);
                        mPathExcitement.lineTo(x, zeroLine - y);
                    }
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, excitementPaint);
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, excitementPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                if (!isDrawRealTime) canvas.drawPath(mPathExcitement, PATHexcitementPaint);
            }
        }

        // Same mapping and gap rules as engagement.
        if (isDrawFocus) {
            mPathFocus.reset();
            if (focusValues.size() > 1) {
                px = realWidth;
                py = focusValues.get(0) * (realHeight - margin) / 100;
                mPathFocus.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < focusValues.size(); i++) {
                    x = realWidth - (distanceCounter) * disFrame;
                    y = focusValues.get(i) * (realHeight - margin) / 100;
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, focusPaint);
                    }
                    if (focusValues.get(i) < 0 || (i > 0 && focusValues.get(i - 1) < 0)) {
                        focusPaint.setColor(Color.TRANSPARENT);
                        mPathFocus.moveTo(x, zeroLine - y);
                    } else {
                        focusPaint.setColor(focusColor);
                        mPathFocus.lineTo(x, zeroLine - y);
                    }
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, focusPaint);
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, focusPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                if (!isDrawRealTime) canvas.drawPath(mPathFocus, PATHfocusPaint);
            }
        }

        // Same mapping and gap rules as engagement.
        if (isDrawStress) {
            mPathStress.reset();
            if (stressValues.size() > 1) {
                px = realWidth;
                py = stressValues.get(0) * (realHeight - margin) / 100;
                mPathStress.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < stressValues.size(); i++) {
                    x = realWidth - (distanceCounter) * disFrame;
                    y = stressValues.get(i) * (realHeight - margin) / 100;
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, stressPaint);
                    }
                    if (stressValues.get(i) < 0 || (i > 0 && stressValues.get(i - 1) < 0)) {
                        stressPaint.setColor(Color.TRANSPARENT);
                        mPathStress.moveTo(x, zeroLine - y);
                    } else {
                        stressPaint.setColor(stressColor);
                        mPathStress.lineTo(x, zeroLine - y);
                    }
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, stressPaint);
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, stressPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                if (!isDrawRealTime) canvas.drawPath(mPathStress, PATHstressPaint);
            }
        }

        // Same mapping and gap rules as engagement; relaxation is drawn last, so it sits on top.
        if (isDrawRelaxation) {
            mPathRelaxation.reset();
            if (relaxationValues.size() > 1) {
                px = realWidth;
                py = relaxationValues.get(0) * (realHeight - margin) / 100;
                mPathRelaxation.moveTo(px, zeroLine - py);
                int distanceCounter = 0;
                for (int i = 0; i < relaxationValues.size(); i++) {
                    x = realWidth - (distanceCounter) * disFrame;
                    y = relaxationValues.get(i) * (realHeight - margin) / 100;
                    if (isDrawTouchedVerticalLine && (int) x == (int) selectedX1) {
                        canvas.drawCircle(x, realHeight - y, 7, relaxationPaint);
                    }
                    if (relaxationValues.get(i) < 0 || (i > 0 && relaxationValues.get(i - 1) < 0)) {
                        relaxationPaint.setColor(Color.TRANSPARENT);
                        mPathRelaxation.moveTo(x, zeroLine - y);
                    } else {
                        relaxationPaint.setColor(relaxationColor);
                        mPathRelaxation.lineTo(x, zeroLine - y);
                    }
                    if (i == 0 && isDrawFirstCircle) canvas.drawCircle(px, zeroLine - py, 10, relaxationPaint);
                    if (isDrawRealTime) canvas.drawLine(px, zeroLine - py, x, zeroLine - y, relaxationPaint);
                    px = x;
                    py = y;
                    distanceCounter++;
                }
                if (!isDrawRealTime) canvas.drawPath(mPathRelaxation, PATHrelaxationPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press moves the marker; returning true for every event keeps the rest of the
        // gesture coming to this view. The marker is not redrawn here and appears on the next
        // invalidate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float xFinger = event.getX();
                // graphX1 and graphX2 come from the last onDraw.
                if (xFinger >= graphX1 && xFinger <= graphX2) {
                    // Must match the spacing onDraw uses, so a snapped marker falls on a frame
                    // step.
                    float disFrame = (realWidth - marginLeft) / (frameSize - 1);
                    // snap the touch to the nearest frame step
                    for (int i = 1; i < frameSize - 1; i++) {
                        if (xFinger >= (i) * disFrame && xFinger <= (i + 1) * disFrame) {
                            xFinger = i * disFrame;
                            break;
                        }
                    }
                    // Snapping measures from 0, but frame steps start at marginLeft. In the
                    // example, 33.9 + 70 = 103.9, which equals 1070 - 57 × 16.95, the x of index
                    // 57.
                    selectedX1 = xFinger + marginLeft;
                    selectedX2 = xFinger + marginLeft;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
