/*
 * Holds a server reply that Gson fills from the JSON keys "status" and "data", and checks the
 * status code for success.
 */
package com.minovex.library.common.network.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 基本的响应数据
 */

public class CommonResponse<T> {
    @SerializedName("status")
    private Status status;
    @SerializedName("data")
    private T data;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 判断服务器自定义返回码是否正常
     *
     * @return true
     */
    public boolean isResponseCodeOk() {
        // Succeeds only when a status is present and its code is 0. A missing status, or any other
        // code, counts as failure.
        return status != null && status.getCode() == 0;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
