/*
 * Base RxJava subscriber that ignores completion and sends any stream error to onFailure, leaving
 * subclasses to decide when onSuccess runs.
 */
package com.minovex.analytics.network.rx.subscriber;

import rx.Subscriber;

/**
 * 不对网络层的信息做处理
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public abstract void onFailure(Throwable e);

    public abstract void onSuccess(T commonResponse);

}
