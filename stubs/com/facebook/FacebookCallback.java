/*
 * Stand-in for the Facebook SDK (login, share, Graph): see FacebookActivity.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
