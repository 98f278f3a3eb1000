/*
 * Logs the payload on success and the throwable on failure, and does nothing else.
 */
package com.minovex.library.common.network.rx.subscriber;

import com.minovex.library.common.network.bean.CommonResponse;
import com.socks.library.KLog;

/**
 * Description: 什么都不做, 只打印日志
 */

public class NoneSubscriber<T extends CommonResponse> extends CommonSubscriber<T> {
    @Override
    public void onSuccess(T response) {
        // Logs only the data part, not the status.
        KLog.e(response.getData());
    }

    @Override
    public void onFailure(Throwable t) {
        KLog.e(t);
    }
}
