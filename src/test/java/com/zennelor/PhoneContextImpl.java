package com.zennelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Hands a sticky broadcast to a newly registered receiver as a phone does: posted to the main
 * thread, after the code that registered it has run (Robolectric calls the receiver inside
 * registerReceiver, in the middle of e.g. onResume). Like a phone, it keeps one registration per
 * receiver and equal filter of a context: a repeat gets the sticky broadcast but no second registration.
 */
@Implements(className = "android.app.ContextImpl")
public class PhoneContextImpl extends ShadowContextImpl {
    @RealObject private Context realContext;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return later(receiver, filter, () -> super.registerReceiver(receiver, filter));
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return later(receiver, filter, () -> super.registerReceiver(receiver, filter, flags));
    }

    @SuppressWarnings("unchecked")
    private Intent later(BroadcastReceiver receiver, IntentFilter filter, Supplier<Intent> register) {
        Map<String, Intent> sticky;
        try {
            Field f = ShadowInstrumentation.class.getDeclaredField("stickyIntents");
            f.setAccessible(true);
            sticky = (Map<String, Intent>) f.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Map<String, Intent> kept = new LinkedHashMap<>(sticky);
        List<Intent> matching = new ArrayList<>();
        for (Intent i : kept.values()) if (filter.matchAction(i.getAction())) matching.add(i);
        sticky.clear();
        try {
            if (!registered(receiver, filter)) register.get();
        } finally {
            sticky.putAll(kept);
        }
        if (receiver != null) {
            for (Intent i : matching) new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(realContext, i));
        }
        return matching.isEmpty() ? null : matching.get(0);
    }

    private boolean registered(BroadcastReceiver receiver, IntentFilter filter) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver != null && w.broadcastReceiver == receiver && w.context == realContext
                    && IntentFilter.filterEquals(w.intentFilter, filter)) return true;
        }
        return false;
    }
}
