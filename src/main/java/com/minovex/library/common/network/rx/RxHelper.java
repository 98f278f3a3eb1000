package com.minovex.library.common.network.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxHelper {
    /**
     * The request runs on the io scheduler and its result arrives on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
