/*
 * Stand-in for com.unity3d.player.UnityPlayer, the 3D engine view that draws the brain model
 * (cannot be had here). A plain FrameLayout on a dark background: it records the messages the app
 * sends to the engine (the last argument per game object and method) and draws them, with its run
 * state, so a person can see what the app told the engine; tests read them with getLastMessage.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnityPlayer extends FrameLayout {

    /** Last argument sent, keyed by "gameObject.methodName", in order of first arrival. */
    private static final Map<String, String> lastMessages = new LinkedHashMap<String, String>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String state = "running";
    private boolean windowFocused = true;

    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
        setBackgroundColor(Color.rgb(0x10, 0x18, 0x20));
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        textPaint.setColor(Color.rgb(0x9F, 0xD8, 0xFF));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        // The engine takes the whole screen unless a subclass says otherwise.
        setFullscreen(true);
    }

    /** Sends a message to a method of a game object in the engine. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (lastMessages) {
            lastMessages.put(gameObject + "." + methodName, message);
        }
    }

    /** The last argument sent to methodName of gameObject, or null if none was sent. */
    public static String getLastMessage(String gameObject, String methodName) {
        synchronized (lastMessages) {
            return lastMessages.get(gameObject + "." + methodName);
        }
    }

    /** Shows the engine over the whole window (hides the status bar) or inside the window. */
    protected void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void quit() {
        state = "stopped";
        setKeepScreenOn(false);
        invalidate();
    }

    public void pause() {
        if (!"stopped".equals(state)) {
            state = "paused";
        }
        setKeepScreenOn(false);
        invalidate();
    }

    public void resume() {
        state = "running";
        setKeepScreenOn(true);
        invalidate();
    }

    public void configurationChanged(Configuration newConfig) {
        // The engine lays its surface out again for the new orientation or size.
        requestLayout();
        invalidate();
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        invalidate();
    }

    /** Hands a key event to the engine view; true when the view handled it. */
    public boolean injectEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    /** Hands a touch or other motion event to the engine view; true when the view handled it. */
    public boolean injectEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                return dispatchTouchEvent(event);
            default:
                return dispatchGenericMotionEvent(event);
        }
    }

    /** The engine's surface takes all the room its container offers (the app adds it without layout params). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> lines = new ArrayList<String>();
        lines.add("engine " + state + (windowFocused ? "" : " (no focus)"));
        synchronized (lastMessages) {
            for (Map.Entry<String, String> entry : lastMessages.entrySet()) {
                lines.add(entry.getKey() + ": " + entry.getValue());
            }
        }
        float lineHeight = textPaint.getTextSize() * 1.4f;
        float y = lineHeight;
        for (String line : lines) {
            if (y > getHeight()) {
                break;
            }
            canvas.drawText(line, textPaint.getTextSize() / 2, y, textPaint);
            y += lineHeight;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
