/*
 * Lets a signed-in user edit their nickname, gender, birthday and avatar, starting from the values
 * `LoginManager` holds. The avatar path runs permission request, image picker, crop, then upload
 * through `UpdateProfilePresenter`, and the cropped image is shown locally at once. Gender taps,
 * the date picker and a successful upload all write to the `gender`, `birthday` and `avatar`
 * fields. The Save button sends these fields with the typed nickname. On success the presenter's
 * callbacks copy the values into `LoginManager.getUserInfo()` and post a `LoginStateChangeEvent`.
 * Both uploads show a non-cancelable progress dialog, which each callback dismisses.
 */
package kjv.bible.study.record.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.constract.UpdateProfileContract;
import kjv.bible.study.record.presenter.UpdateProfilePresenter;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateProfileActivity extends BaseActivity implements UpdateProfileContract.View{

    private CircleImageView imgv_HasLoginAvatar;
    private TextView txtv_SelectMale;
    private TextView txtv_SelectFemale;
    private TextView txtv_Birthday;
    private EditText edit_NickName;

    private UpdateProfilePresenter presenter;

    private MaterialDialog mDialog;
    /**
     * These three fields are read from `LoginManager` when the activity object is created, before
     * `onCreate`. They hold the pending edits that Save sends, even if the user changes nothing.
     */
    private String gender = LoginManager.getGender();
    private String birthday = LoginManager.getBirthday();
    private String avatar = LoginManager.getAvatar();

    /**
     * Paths returned by the image selector; only the first entry is used, because the selector
     * runs in single mode with a count of 1.
     */
    private ArrayList<String> mSelectPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        init();
    }

    private void init() {
        presenter = new UpdateProfilePresenter(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.loading_dot)
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 100)
                .canceledOnTouchOutside(false);
        mDialog = builder.build();
        V.get(UpdateProfileActivity.this, R.id.imgb_Back).setOnClickListener(v -> finish());
        // An empty nickname blocks the save with a toast. Otherwise the current gender, birthday
        // and avatar fields go to the presenter together.
        V.get(UpdateProfileActivity.this, R.id.txtv_SaveProfile).setOnClickListener(v -> {
            String nickName = edit_NickName.getText().toString();
            if (TextUtil.isEmpty(nickName)) {
                ToastHelper.showShort(R.string.login_nick_name_cant_null);
            } else {
                presenter.updateProfile(nickName, gender, birthday, avatar);
                // The dialog is made non-cancelable, so the user waits for `updateProfileResult`,
                // which dismisses it.
                showProgressDialog(false);
            }
        });
        imgv_HasLoginAvatar = V.get(UpdateProfileActivity.this, R.id.imgv_HasLoginAvatar);
        imgv_HasLoginAvatar.setOnClickListener(v -> {
            // Storage write permission is requested on every tap. The picker opens only if the
            // permission is granted, and its result comes back to `onActivityResult` under request
            // code 101.
            RxPermissions rxPermissions = new RxPermissions(UpdateProfileActivity.this);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(grant -> {
                        if (grant) {
                            MultiImageSelector.create(UpdateProfileActivity.this)
                                    .showCamera(true) // 是否显示拍照
                                    .count(1) // 最大选择图片数量
                                    .single() // 单选模式
                                    .start(UpdateProfileActivity.this, 101);
                        }
                    });
        });
        txtv_SelectMale = V.get(UpdateProfileActivity.this, R.id.txtv_SelectMale);
        // Each gender tap sets the field and swaps the checked and unchecked icons on both labels,
        // so exactly one shows as checked.
        txtv_SelectMale.setOnClickListener(v -> {
            gender = "M";
            txtv_SelectFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_unchcecked, 0, 0, 0);
            txtv_SelectMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_chcecked, 0, 0, 0);
        });
        txtv_SelectFemale = V.get(UpdateProfileActivity.this, R.id.txtv_SelectFemale);
        txtv_SelectFemale.setOnClickListener(v -> {
            gender = "F";
            txtv_SelectFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_chcecked, 0, 0, 0);
            txtv_SelectMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_unchcecked, 0, 0, 0);
        });
        // The initial icons come from `LoginManager.getGender()`. Any value other than `"M"` or
        // `"F"`, including null, leaves both labels unchecked.
        if ("M".equals(LoginManager.getGender())) {
            txtv_SelectMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_chcecked, 0, 0, 0);
        } else {
            txtv_SelectMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_unchcecked, 0, 0, 0);
        }
        if ("F".equals(LoginManager.getGender())) {
            txtv_SelectFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_chcecked, 0, 0, 0);
        } else {
            txtv_SelectFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_unchcecked, 0, 0, 0);
        }
        V.get(UpdateProfileActivity.this, R.id.linel_SelectBirthday).setOnClickListener(v -> onYearMonthDayPicker());
        edit_NickName = V.get(UpdateProfileActivity.this, R.id.edit_NickName);
        // The cursor is visible only while the field has focus, which hides it on the initial
        // unfocused screen.
        edit_NickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                edit_NickName.setCursorVisible(b);
            }
        });
        // The stored name is filled in with the caret at its end, then focus and cursor are
        // cleared so the keyboard does not open on entry.
        edit_NickName.setText(LoginManager.getUserName());
        edit_NickName.setSelection(edit_NickName.getText().length());
        edit_NickName.clearFocus();
        edit_NickName.setCursorVisible(false);
        txtv_Birthday = V.get(UpdateProfileActivity.this, R.id.txtv_Birthday);
        txtv_Birthday.setText(getBirthdayStr());
        // Loads the current avatar through `ServerSetting.resolve`. The bitmap goes through a
        // `SimpleTarget` into the circular image view.
        Glide.with(App.mContext)
                .load(ServerSetting.resolve(avatar))
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgv_HasLoginAvatar.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Expects an 8-character `birthday` split as 4+2+2, so `"19900115"` becomes `"1990-01-15"`.
     * Null or any other length returns an empty string.
     */
    private String getBirthdayStr() {
        if (birthday != null && birthday.length() == 8) {
            return birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
        } else {
            return "";
        }
    }


    /**
     * Opens a date wheel limited to the range from 1900-01-01 to today, measured from the device
     * clock when the picker opens.
     */
    public void onYearMonthDayPicker() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        final DatePicker picker = new DatePicker(this);
        picker.setHeight(ViewUtil.dpToPx(this, 240));
        picker.setTextSize(18);
        picker.setDividerColor(Color.parseColor("#D8D8D8"));
        picker.setTextColor(Color.parseColor("#000000"));
        picker.setCancelTextColor(getResources().getColor(R.color.nav_bottom_text_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.nav_bottom_text_color));
        picker.setCancelTextSize(18);
        picker.setSubmitTextSize(18);
        picker.setTopLineColor(Color.parseColor("#D8D8D8"));
        picker.setTextPadding(ConvertUtils.toPx(this, 12));
        picker.setLabel("", "", "");
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 12));
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(nowYear, nowMonth, nowDay);
        // A valid 8-character birthday preselects its date. A non-numeric slice falls back to
        // 1990-01-01, as does a missing or wrong-length value.
        if (birthday != null && birthday.length() == 8) {
            try {
                int selectYear = Integer.parseInt(birthday.substring(0, 4));
                int selectMonth = Integer.parseInt(birthday.substring(4, 6));
                int selectDay = Integer.parseInt(birthday.substring(6, 8));
                picker.setSelectedItem(selectYear, selectMonth, selectDay);
            } catch (Exception e) {
                e.printStackTrace();
                picker.setSelectedItem(1990, 1, 1);
            }
        } else {
            picker.setSelectedItem(1990, 1, 1);
        }
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the picker's year, month and day strings joined with no separator.
                // `getBirthdayStr` and the preselection above can read the value back only if it
                // is 8 characters long.
                birthday = year + month + day;
                txtv_Birthday.setText(year + "-" + month + "-" + day);
            }
        });
        // While a wheel turns, the title is rebuilt from the moved wheel's new value plus the
        // other two wheels' current selection.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-"
                        + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-"
                        + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-"
                        + picker.getSelectedMonth() + "-" + day);
            }
        });

        picker.show();
    }

    @Override
    public void updateAvatarResult(boolean isSuccess, String avatarUrl) {
        if (isSuccess) {
            avatar = avatarUrl;
            LoginManager.getUserInfo().setAvatar(avatarUrl);
            EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGOUT_UPDATE_PROFILE));
            ToastHelper.showShort(R.string.save_success);
        }
        // Failure shows no message here; the dialog is dismissed on both paths, because the upload
        // showed it as non-cancelable.
        dismissProgressDialog();
    }

    @Override
    public void updateProfileResult(boolean isSuccess) {
        if (isSuccess) {
            LoginManager.getUserInfo().setAvatar(avatar);
            LoginManager.getUserInfo().setGender(gender);
            LoginManager.getUserInfo().setBirthday(birthday);
            LoginManager.getUserInfo().setName(edit_NickName.getText().toString());
            ToastHelper.showShort(R.string.save_success);
            EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGOUT_UPDATE_PROFILE));
            UpdateProfileActivity.this.finish();
        } else {
            ToastHelper.showShort(R.string.no_image_save_fail);
        }
        dismissProgressDialog();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, UpdateProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes, such as a cancelled picker or a cancelled crop, fall through
        // and are ignored, except the crop error code below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The picker returns its selection under `"select_result"`. The first path is
                // handed to the cropper with a requested size of 480 by 480.
                mSelectPath = data.getStringArrayListExtra("select_result");
                CropImage.activity(Uri.fromFile(new File(mSelectPath.get(0)))).setRequestedSize(480, 480).start(this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                String path = resultUri.getEncodedPath();
                File file = new File(path);
                MediaType mediaType = MediaType.parse("file/*");
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(mediaType, file));
                presenter.updateAvatar(part);
                showProgressDialog(false);
                // The cropped image is shown right away from the local URI while the upload is
                // still running.
                Glide.with(App.mContext)
                        .load(resultUri)
                        .asBitmap()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>(){

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                imgv_HasLoginAvatar.setImageBitmap(bitmap);
                            }
                        });
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            ToastHelper.showShort(R.string.crop_failed);
        }
    }

    private void showProgressDialog(boolean cancelable) {
        // Same guard as on the sign-in screen: nothing is shown while finishing or if the dialog
        // is already up, so overlapping requests share one dialog.
        if (!isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.setCancelable(cancelable);
            mDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
