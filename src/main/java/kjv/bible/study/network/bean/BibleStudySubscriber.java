/*
 * Adapts an rx Subscriber of CommonResponse into two callbacks, onSuccess and onFailure, and turns
 * server status codes into readable messages. onNext calls onSuccess only when the response
 * reports an OK code. Every other path, including transport errors in onError, ends in onFailure
 * with a new Throwable. Two codes also have side effects: 10000 is reported to Bugly, and 1000 or
 * 1001 clears the stored user and posts a logout event.
 */
package kjv.bible.study.network.bean;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;
import com.tencent.bugly.crashreport.CrashReport;

import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.record.LoginManager;

import rx.Subscriber;

public abstract class BibleStudySubscriber<T extends CommonResponse> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The original exception is dropped; subclasses only ever see this fixed message.
        onFailure(new Throwable("Network is error"));
    }

    @Override
    public void onNext(T responseDTO) {
        String errorMsg;
        if (responseDTO != null) {
            if (responseDTO.isResponseCodeOk()) {
                onSuccess(responseDTO);
            } else {
                // Starts empty so that the logout codes, which set no text, still reach onFailure,
                // with an empty message.
                errorMsg = "";
                Status status = responseDTO.getStatus();
                if (status == null) {
                    errorMsg = "Get data error !";
                } else {
                    int code = status.getCode();
                    switch (code) {
                        case 1002:
                            errorMsg = "Invitation code error";
                            break;

                        case 1004:
                            errorMsg = "Can't Active Pro";
                            break;

                        case 1003:
                            errorMsg = "Invitation can't be sent between two identical people";
                            break;

                        case 1005:
                            errorMsg = "Pro is Out of Time";
                            break;

                        case 10000:
                            errorMsg = "Server Error";
                            CrashReport.postCatchedException(new RuntimeException("Server Error, Error Code is 10000"));
                            break;

                        // The user is reset and the logout event posted before onFailure runs, so
                        // the subclass already sees the logged-out state.
                        case 1000:
                        case 1001:
                            // Session no longer valid on the server: log the user out
                            LoginManager.getUserInfo().resetUser();
                            EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGOUT_SUCCESS));
                            break;

                        default:
                            // Unknown codes pass the server's own message through unchanged.
                            errorMsg = status.getMessage();
                            break;
                    }
                }
                onFailure(new Throwable(errorMsg));
            }
        } else {
            onFailure(new Throwable("Response from server is empty !"));
        }
    }

    public abstract void onSuccess(T commonResponse);

    public abstract void onFailure(Throwable throwable);
}
