/*
 * Turns RxJava's error callback into onFailure and ignores completion. Subclasses supply onNext,
 * onSuccess and onFailure.
 */
package com.minovex.library.common.network.rx.subscriber;

import rx.Subscriber;

abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * 成功回调
     *
     * @param response response
     */
    abstract public void onSuccess(T response);

    /**
     * 失败回调, 其中包括被意外错误中断事件流
     *
     * @param e e
     */
    abstract public void onFailure(Throwable e);

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    /**
     * Completion is ignored on purpose, so a finished stream triggers neither callback.
     */
    @Override
    public void onCompleted() {
    }
}
