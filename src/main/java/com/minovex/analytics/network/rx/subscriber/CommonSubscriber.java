/*
 * Unwraps each response from the analytics calls. An OK code marks the server as healthy in
 * ServerConfig and calls onSuccess. A non-OK code, a null response or a stream error marks the
 * server as failing and calls onFailure. Non-OK codes are first logged by number, and code 105
 * also asks DataSDK to send init again.
 */
package com.minovex.analytics.network.rx.subscriber;

import com.minovex.analytics.DataSDK;
import com.minovex.analytics.bean.neetwork.CommonResponse;
import com.minovex.analytics.bean.neetwork.ServerConfig;
import com.socks.library.KLog;

public abstract class CommonSubscriber<T extends CommonResponse> extends BaseSubscriber<T> {

    @Override
    public void onNext(T commonResponse) {
        if (commonResponse != null) {
            if (commonResponse.isResponseCodeOk()) {
                ServerConfig.getInstance().serverIsOk();
                onSuccess(commonResponse);
            } else {
                // Codes not listed here produce no log but still reach the shared failure handling
                // after the switch.
                switch (commonResponse.getCode()) {
                    case 101:
                        KLog.e("DataSDK", "参数错误！！！不应该出现的 Bug :(");
                        break;
                    case 102:
                        KLog.e("DataSDK", "服务器繁忙，嗯，发送事件间隔自动延长 :)");
                        break;
                    case 103:
                        KLog.e("DataSDK", "服务器出错了，未知错误，协调服务器查找原因 :(");
                        KLog.e("DataSDK", commonResponse.getMsg());
                        break;
                    case 104:
                        KLog.e("DataSDK", "请求的验证码非法 :(");
                        break;
                    case 105:
                        // 服务器没有此 token 的记录，重新 init
                        DataSDK.getInstance().reSendInitBecauseServerNoThisDeviceToken();
                        KLog.e("DataSDK", "服务器没有此 Token 信息记录，没什么大不了的，重新 Init :(");
                        break;
                    case 201:
                        KLog.e("DataSDK", "客户端加密错误 :(");
                        break;
                    case 500:
                        KLog.e("DataSDK", "服务器挂了 :(");
                        KLog.e("DataSDK", commonResponse.getMsg());
                        break;
                }

                // Runs for every non-OK code, including 105 after the re-init request, so each one
                // counts as a server error and ends in onFailure with the server's message.
                ServerConfig.getInstance().serverIsError();
                onFailure(new Throwable(commonResponse.getMsg()));
            }
        } else {
            ServerConfig.getInstance().serverIsError();
            onFailure(new Throwable("Response from server is empty !"));
        }
    }

    /**
     * Overrides the base handler so that transport errors also mark the server as failing before
     * reaching onFailure.
     */
    @Override
    public void onError(Throwable e) {
        ServerConfig.getInstance().serverIsError();
        onFailure(e);
    }

}
