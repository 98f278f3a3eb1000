package com.minovex.library.clientconfig.network.rx.subscriber;

import rx.Subscriber;

/**
 *
 * Abstract subscriber class
 */
abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Every stream error goes to onFailure, and onCompleted does nothing.
     */
    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Get successful response
     *
     * @param data The data
     */
    public abstract void onSuccess(T data);

    /**
     * Response code is not ok,
     * or HTTP request failed,
     * or any Exception
     *
     * @param throwable The exception
     */
    public abstract void onFailure(Throwable throwable);
}
