// Stand-in for Google Sign-In (play-services-auth, sign-in service, not served): told when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
