// Stands in for Google Play services' com.google.android.gms.tasks.Task (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.tasks;

/**
 * The result of an operation. Tasks made by {@link Tasks#forResult} are already complete.
 */
public abstract class Task<TResult> {

    /** Calls the listener on the main thread once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /**
     * Unlike the real Task, there is no isComplete, getException or success listener.
     */
    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
