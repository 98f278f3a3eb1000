package com.minovex.analytics.bean.neetwork;

/**
 * Flat reply of the events server: a result code (0 is success, see CommonSubscriber for the
 * others) and its message.
 */
public class CommonResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResponseCodeOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "CommonResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
