/*
 * Sends two kinds of profile change to the server through `Api.getInstance().user()` and reports
 * each outcome to the view it was built with. `updateAvatar` uploads an image part and passes back
 * the stored image URL. `updateProfile` sends the name, gender, birthday and avatar URL and passes
 * back a yes/no result. Each request is composed through `RxHelper.applyIoSchedulers()` before it
 * is subscribed. Every path, whether a server error code, a missing payload or a thrown failure,
 * ends in exactly one call to the matching view callback.
 */
package kjv.bible.study.record.presenter;

import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;

import java.util.HashMap;

import kjv.bible.study.network.Api;
import kjv.bible.study.network.bean.BibleStudySubscriber;
import kjv.bible.study.record.constract.UpdateProfileContract;

import okhttp3.MultipartBody;

public class UpdateProfilePresenter implements UpdateProfileContract.Presenter {

    /**
     * The view that receives every result; it is set once in the constructor and `onDestroy`
     * leaves it in place.
     */
    private UpdateProfileContract.View mView;

    public UpdateProfilePresenter(UpdateProfileContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Uploads the multipart image part and reads the new image URL from the `"url"` key of the
     * response's map payload.
     */
    public void updateAvatar(MultipartBody.Part imgFile) {
        Api.getInstance()
                .user()
                .updateAvatar(imgFile)
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse<HashMap<String, String>>>() {

                    @Override
                    public void onSuccess(CommonResponse<HashMap<String, String>> hashMapCommonResponse) {
                        HashMap<String, String> data = hashMapCommonResponse.getData();
                        // Both conditions must hold before the URL is read; a null payload or a
                        // bad response code is reported as failure with an empty string.
                        if (data != null && hashMapCommonResponse.isResponseCodeOk()) {
                            mView.updateAvatarResult(true, data.get("url"));
                        } else {
                            mView.updateAvatarResult(false, "");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or parsing errors reach the view the same way as a rejected
                        // response, so the caller only needs to handle one failure shape.
                        mView.updateAvatarResult(false, "");
                    }
                });
    }

    /**
     * Sends all four profile fields in one request; success depends only on the response code,
     * because no payload is read.
     */
    public void updateProfile(String userName, String gender, String birthday, String avatarUrl) {
        Api.getInstance()
                .user()
                .updateProfile(userName, gender, birthday, avatarUrl)
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new BibleStudySubscriber<CommonResponse>() {

                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        if (commonResponse.isResponseCodeOk()) {
                            mView.updateProfileResult(true);
                        } else {
                            mView.updateProfileResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mView.updateProfileResult(false);
                    }
                });
    }
}
