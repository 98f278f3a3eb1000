/*
 * Retrofit GET endpoint that fetches client config, passing the caller's config version as a query
 * parameter and emitting a CommonResponse Observable.
 */
package com.minovex.library.clientconfig.network.api;

import com.minovex.library.common.network.bean.CommonResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigApi {

    // 获取配置
    // Get config
    @GET("/matrix/clientConfig/getConfig")
    Observable<CommonResponse> getConfig(@Query("configVersion") String configVersion);

}
