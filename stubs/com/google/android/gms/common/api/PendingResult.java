/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services client
 * library). The result of a call made through a GoogleApiClient: computed when the client runs the
 * call and handed to the callback on the main thread.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.Callable;

public class PendingResult<R> {
    private final GoogleApiClient client;
    private final Callable<R> call;

    public PendingResult(GoogleApiClient client, Callable<R> call) {
        this.client = client;
        this.call = call;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        client.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(call.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
