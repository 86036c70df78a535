// Stand-in for the Play services Tasks listener (not served from Maven): what a Task tells when it
// completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
