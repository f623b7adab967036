/*
 * Stand-in for the Facebook SDK's FacebookCallback. The stand-in ShareDialog hands the share to the
 * system's chooser, which reports nothing back, so no method is called.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
