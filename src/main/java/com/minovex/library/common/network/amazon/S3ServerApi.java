package com.minovex.library.common.network.amazon;

import com.minovex.library.common.network.bean.CommonResponse;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description: S3服务api
 */

public interface S3ServerApi {
    /**
     * 获取json文件
     *
     * @return Observable<CommonResponse>
     */
    @GET
    Observable<CommonResponse> getJsonFile(@Url String url);
}
