/*
 * Base RxJava subscriber that routes onError to onFailure and ignores completion, leaving onNext
 * and the success and failure handlers to subclasses.
 */
package com.minovex.library.ads.network.rx.subscriber;

import rx.Subscriber;

abstract class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable e);
}
