// Stand-in for Play services' tasks (served here without their dependency chain).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
