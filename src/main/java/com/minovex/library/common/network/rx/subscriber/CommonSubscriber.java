/*
 * Sorts each emitted response into onSuccess or onFailure, based on its status code.
 */
package com.minovex.library.common.network.rx.subscriber;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;

public abstract class CommonSubscriber<T extends CommonResponse> extends BaseSubscriber<T> {

    @Override
    public void onNext(T response) {
        if (response == null) {
            onFailure(new Throwable("Response from server is empty !"));
        } else if (response.isResponseCodeOk()) {
            onSuccess(response);
        } else {
            Status status = response.getStatus();
            // For example, a reply with status code 1 fails with the status message. A reply with
            // no status fails with the fixed text.
            String msg = status == null ? "Get data error !" : status.getMessage();
            onFailure(new Throwable(msg));
        }
    }

}
