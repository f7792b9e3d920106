// Stands in for Google Play services' com.google.android.gms.tasks.Tasks (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Only forResult is offered; the real Tasks class also has forException, call, await and whenAll.
 */
public final class Tasks {

    private Tasks() {
    }

    /** Returns a task that has already completed successfully with the given result. */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
                final Task<TResult> task = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
                return this;
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public TResult getResult() {
                return result;
            }
        };
    }
}
