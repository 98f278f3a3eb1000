/*
 * Declares the account calls made against the study host through Api.user(): login with an ID
 * token, logout, profile and avatar updates, invite data, pro activation and voucher checks, each
 * returning an rx Observable of CommonResponse.
 */
package kjv.bible.study.network.api;

import com.google.gson.internal.LinkedTreeMap;
import com.minovex.library.common.network.bean.CommonResponse;

import java.util.HashMap;

import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.bean.InviteInfo;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface User {
    @POST("/user/logout")
    Observable<CommonResponse> userLogout();

    /**
     * The login payload is typed only as a Gson LinkedTreeMap, so callers read its fields by key.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<CommonResponse<LinkedTreeMap>> userLogin(@Field("idToken") String idToken);

    /**
     * All four profile fields go as plain form strings; the avatar here is text, separate from the
     * multipart upload endpoint.
     */
    @FormUrlEncoded
    @POST("/user/updateProfile")
    Observable<CommonResponse> updateProfile(@Field("name") String name,
                                             @Field("gender") String gender,
                                             @Field("birthday") String birthday,
                                             @Field("avatar") String avatar);

    /**
     * update avatar
     */
    @Multipart
    @POST("/user/uploadAvatar")
    Observable<CommonResponse<HashMap<String, String>>> updateAvatar(@Part MultipartBody.Part file);

    /**
     * A GET, so BaseParamInterceptor adds its common values to the query string rather than to a
     * body.
     */
    @GET("/user/getInviteInfo")
    Observable<CommonResponse<InviteFriend>> getInviteInfo();

    @POST("/user/activePro")
    Observable<CommonResponse<InviteInfo>> activePro();

    @FormUrlEncoded
    @POST("/user/verifyVoucher")
    Observable<CommonResponse> verifyVoucher(@Field("voucher") String voucher);
}
