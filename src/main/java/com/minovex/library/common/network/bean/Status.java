package com.minovex.library.common.network.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's own result code (0 is success) and its message.
 */
public class Status {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", message='" + message + "'}";
    }
}
