// Stands in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
