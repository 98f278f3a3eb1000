/*
 * Sorts each emitted response into onSuccess when its code is OK, or into onFailure otherwise,
 * with the error text taken from the response status.
 */
package com.minovex.analytics.network.rx.subscriber;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;

public abstract class ClientConfigSubscriber<T extends CommonResponse> extends BaseSubscriber<T> {

    @Override
    public void onNext(T commonResponse) {
        if (commonResponse != null) {
            if (commonResponse.isResponseCodeOk()) {
                onSuccess(commonResponse);
            } else {
                Status status = commonResponse.getStatus();
                String message = null;
                // A non-OK response without a status still fails, using a fixed message, so a
                // missing status does not cause a NullPointerException here.
                if (status == null) {
                    message = "Get data error !";
                } else {
                    message = status.getMessage();
                }
                onFailure(new Throwable(message));
            }
        } else {
            onFailure(new Throwable("Response from server is empty !"));
        }
    }

}
