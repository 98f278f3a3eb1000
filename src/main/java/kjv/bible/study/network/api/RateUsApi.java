/*
 * Declares the feedback call as a form-encoded POST that sends device details, app version, the
 * feedback text and a star rating, all as strings; Api.rateus() builds its proxy on the main host.
 */
package kjv.bible.study.network.api;

import com.minovex.library.common.network.bean.CommonResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RateUsApi {
    /**
     * Because this is a form body, BaseParamInterceptor appends its five common fields after these
     * nine.
     */
    @FormUrlEncoded
    @POST("/bibleverse/feedback")
    Observable<CommonResponse> post(@Field("language") String language,
                               @Field("device_version") String device_version,
                               @Field("device_display") String device_display,
                               @Field("device_resolution") String device_resolution,
                               @Field("device_brand") String device_brand,
                               @Field("version_name") String version_name,
                               @Field("version_code") String version_code,
                               @Field("feedback") String feedback,
                               @Field("star") String star
                               );
}
