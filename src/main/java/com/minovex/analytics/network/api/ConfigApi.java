/*
 * Declares a Retrofit GET endpoint that fetches the client configuration for a given config
 * version and emits the wrapped result as an RxJava Observable.
 */
package com.minovex.analytics.network.api;

import com.minovex.analytics.bean.neetwork.ServerConfigMainConfig;
import com.minovex.library.common.network.bean.CommonResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigApi {

    @GET("/matrix/clientConfig/getConfig")
    Observable<CommonResponse<ServerConfigMainConfig>> getConfig(@Query("configVersion") String configVersion);

}
