/*
 * Declares two Retrofit POST endpoints, one sending an init Parameter body and one sending an
 * Events batch, each emitting a CommonResponse through an RxJava Observable.
 */
package com.minovex.analytics.network.api;

import com.minovex.analytics.bean.Events;
import com.minovex.analytics.bean.Parameter;
import com.minovex.analytics.bean.neetwork.CommonResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SendEventApi {

    @POST("/init")
    Observable<CommonResponse> init(@Body Parameter parameter);

    @POST("/events")
    Observable<CommonResponse> sendEvent(@Body Events events);

}
