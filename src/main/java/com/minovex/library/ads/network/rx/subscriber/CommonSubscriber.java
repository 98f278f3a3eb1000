/*
 * Sorts each CommonResponse into onSuccess or onFailure: a null response or one whose code is not
 * OK becomes a failure carrying a message.
 */
package com.minovex.library.ads.network.rx.subscriber;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;

public abstract class CommonSubscriber<T extends CommonResponse> extends BaseSubscriber<T> {
    @Override
    public void onNext(T response) {

        // 闪退保护
        if (response == null) {
            onFailure(new Throwable("Response from server is empty !"));
            return;
        }

        if (response.isResponseCodeOk()) {
            onSuccess(response);
        } else {
            Status status = response.getStatus();
            String errorMsg;
            // A failed response with no Status gets a fixed message; otherwise the server's status
            // message becomes the Throwable's message.
            if (status == null) {
                errorMsg = "Get data error !";
            } else {
                errorMsg = status.getMessage();
            }
            onFailure(new Throwable(errorMsg));
        }

    }
}
