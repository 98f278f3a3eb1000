/*
 * Sends each response to onSuccess when its response code is ok, and otherwise to onFailure with
 * the status message or a fixed text.
 */
package com.minovex.library.clientconfig.network.rx.subscriber;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;

/**
 * Common subscriber
 *
 * @param <T> The response type
 */
public abstract class CommonSubscriber<T extends CommonResponse> extends BaseSubscriber<T> {

    @Override
    public void onNext(T response) {
        if (response != null) {
            if (response.isResponseCodeOk()) {
                onSuccess(response);
            } else {
                Status status = response.getStatus();
                // A missing status falls back to a generic message, so onFailure still gets a
                // Throwable with text.
                onFailure(new Throwable(status == null ? "Get data error !" : status.getMessage()));
            }
        } else {
            onFailure(new Throwable("Response from server is empty !"));
        }
    }

}
