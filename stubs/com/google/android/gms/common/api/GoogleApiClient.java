/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services client
 * library; the real client needs the Google Play services app on the device). A client that
 * connects at once to the APIs it was built with, on the phone itself, and runs the calls
 * enqueued on it on the main thread once connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    final Context context;
    final List<Api> apis;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean connected;

    GoogleApiClient(Context context, List<Api> apis) {
        this.context = context;
        this.apis = apis;
    }

    public void connect() {
        connected = true;
        for (Runnable r : waiting)
            main.post(r);
        waiting.clear();
    }

    /** The client's context, for the APIs it carries. */
    public Context getContext() {
        return context;
    }

    /** Runs the call on the main thread now if connected, else once connect() is called. */
    void enqueue(Runnable call) {
        if (connected)
            main.post(call);
        else
            waiting.add(call);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(apis));
        }
    }
}
