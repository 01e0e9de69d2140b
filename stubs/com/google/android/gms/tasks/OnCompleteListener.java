/*
 * Stand-in for Google Play services (sign-in service, not rebuilt): told when a Task ends.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
