/*
 * Retrofit endpoint that fetches the ad configuration as an Observable of CommonResponse, sending
 * the caller's configVersion as a query parameter.
 */
package com.minovex.library.ads.network.api;

import com.minovex.library.common.network.bean.CommonResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigApi {

    @GET("/matrix/adconfig/getADConfig")
    Observable<CommonResponse> getConfig(@Query("configVersion") String configVersion);

}
