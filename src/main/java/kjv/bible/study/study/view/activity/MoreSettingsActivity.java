/*
 * Settings screen that opens the reminder and about screens, toggles two stored switches
 * (floating-window notification and the phone-state feature) and signs the user out. Sign-out is
 * asynchronous: the logout card shows a progress dialog and calls LoginManager.signOut, and the
 * result comes back as broadcasts to AuthReceiver, which hides the dialog and, on success, closes
 * the screen. onCreate and onDestroy pair prepareForAuthStart with prepareForAuthEnd and register
 * with unregister for the receiver, so both live as long as the activity.
 */
package kjv.bible.study.study.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;
import com.tbruyelle.rxpermissions.RxPermissions;

import kjv.bible.study.activity.AboutUsActivity;
import kjv.bible.study.activity.GuideActivity;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.notification.ReminderActivity;
import kjv.bible.study.phone.PhoneReceiver;
import kjv.bible.study.record.LoginManager;

public class MoreSettingsActivity extends BaseActivity {

    private CardView card_Logout;
    private View linel_FloatContainer, linel_PhoneContainer;
    private ImageView imgv_FloatImg, imgPhoneCall;
    /**
     * Indeterminate loading dialog built once in init and reused for every sign-out attempt and
     * every auth status change.
     */
    private MaterialDialog mDialog;

    private AuthReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        LoginManager.prepareForAuthStart(this);
        mReceiver = new AuthReceiver();
        // The filter covers the sign-in and sign-out results and the auth status change that
        // AuthReceiver reacts to.
        IntentFilter filter = new IntentFilter("action.user.sign.in.success");
        filter.addAction("action.user.sign.out.success");
        filter.addAction("action.auth.status.change");
        filter.addAction("action.user.sign.out.failed");

        App.getLbm().registerReceiver(mReceiver, filter);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.prepareForAuthEnd(this);

        App.getLbm().unregisterReceiver(mReceiver);
        // Dismissing here keeps a still-open loading dialog from outliving the activity's window.
        dismissProgressDialog();
    }

    private void init(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // progress(true, 100) makes the spinner indeterminate, and canceledOnTouchOutside(false)
        // keeps taps outside it from closing it while sign-out runs.
        builder.content(R.string.loading_dot)
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 100)
                .canceledOnTouchOutside(false);
        mDialog = builder.build();

        Toolbar mToolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolBarTitle(getString(R.string.settings));

        LinearLayout mReminder = V.get(this, R.id.linel_Reminder);
        mReminder.setOnClickListener( view -> {
            ReminderActivity.open(this);
            Analyze.trackUI("more_item_click", "target", "reminder");
        } );
        LinearLayout mAbout = V.get(this, R.id.linel_About);
        mAbout.setOnClickListener( view -> {
            AboutUsActivity.open(this);
            Analyze.trackUI("more_item_click", "target", "about");
        } );

        card_Logout = V.get(this, R.id.card_Logout);
        // Before API 21 the card's own foreground and background are replaced by a fully
        // transparent color and corner-overlap padding is turned off.
        if(Build.VERSION.SDK_INT < 21) {
            card_Logout.setPreventCornerOverlap(false);
            Drawable alphaDrawable = new ColorDrawable( Color.parseColor("#00000000") );
            card_Logout.setForeground(alphaDrawable);
            card_Logout.setBackgroundDrawable(alphaDrawable);
        }
        // The dialog is shown before signOut starts; only AuthReceiver hides it again, on a
        // failure, on a success or on status 0.
        card_Logout.setOnClickListener( view -> {
            showProgressDialog();
            LoginManager.signOut(this);
        } );
        // Visibility is decided once in init from the login state at that moment and is not
        // updated while the screen stays open.
        if(LoginManager.isUserLogin()){
            card_Logout.setVisibility(View.VISIBLE);
        }else {
            card_Logout.setVisibility(View.GONE);
        }

        //float
        imgv_FloatImg = (ImageView) V.get(this, R.id.imgv_FloatImg);
        //phone
        imgPhoneCall = (ImageView) V.get(this, R.id.imgPhoneCall);

        // Both switches default to on when no value is stored yet, so a fresh install shows two
        // open icons.
        imgv_FloatImg.setImageResource(Preferences.getBoolean("key_float_window_notification", true) ? R.drawable.ic_open : R.drawable.ic_close);
        imgPhoneCall.setImageResource(Preferences.getBoolean("phone_enable", true) ? R.drawable.ic_open : R.drawable.ic_close);

        linel_FloatContainer = V.get(this, R.id.linel_FloatContainer);
        linel_PhoneContainer = V.get(this, R.id.linel_PhoneContainer);

        // Reads, inverts and writes the flag in one step, then syncs the icon with the value just
        // written.
        linel_FloatContainer.setOnClickListener(view -> {
            boolean isChecked = Preferences.getBoolean("key_float_window_notification", true);
            isChecked = !isChecked;
            Preferences.setBoolean("key_float_window_notification", isChecked);
            imgv_FloatImg.setImageResource(isChecked ? R.drawable.ic_open : R.drawable.ic_close);
        });
        linel_PhoneContainer.setOnClickListener(v -> {
            // Turning the phone feature off only stores false and swaps the icon; turning it on
            // needs READ_PHONE_STATE.
            if ( Preferences.getBoolean("phone_enable", true)){
                Preferences.setBoolean("phone_enable", false);
                imgPhoneCall.setImageResource(R.drawable.ic_close);
            }else {
                // If the permission is already held, the flag is set and PhoneReceiver registered
                // at once with no prompt.
                if(GuideActivity.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)){
                    Preferences.setBoolean("phone_enable", true);
                    imgPhoneCall.setImageResource(R.drawable.ic_open);
                    PhoneReceiver.registerPhoneReceiver();
                }else {
                    RxPermissions permissions = new RxPermissions(this);
                    // Otherwise the runtime permission is requested; a denial leaves the flag off
                    // and the icon closed.
                    permissions.request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe( isGranted -> {
                                if(isGranted){
                                    // Flips the stored flag, which read false when this branch was
                                    // entered, so a grant normally turns it on before the receiver
                                    // is registered.
                                    boolean isChecked = Preferences.getBoolean("phone_enable", true);
                                    isChecked = !isChecked;
                                    Preferences.setBoolean("phone_enable", isChecked);
                                    imgPhoneCall.setImageResource(isChecked ? R.drawable.ic_open : R.drawable.ic_close);
                                    PhoneReceiver.registerPhoneReceiver();
                                }
                            } );
                }
            }
        });
    }

    private void showProgressDialog(){
        showProgressDialog(true);
    }

    /**
     * Shows only while the activity is not finishing and the dialog is not already up, so repeated
     * status broadcasts never stack dialogs; the no-argument form passes true, letting the back
     * key cancel it.
     */
    private void showProgressDialog(boolean cancelable){
        if(this != null && !isFinishing() && mDialog != null && !mDialog.isShowing()){
            mDialog.setCancelable(cancelable);
            mDialog.show();
        }
    }

    private void dismissProgressDialog(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public static void open(Context context){
        Intent intent = new Intent(context, MoreSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps auth broadcasts to dialog state: a failed sign-out hides the dialog, a successful one
     * hides it and finishes the activity, and a status change hides it when
     * LoginManager.getStatus() is 0 and shows it for any other value.
     */
    private class AuthReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "action.user.sign.out.failed":
                    dismissProgressDialog();
                    break;
                case "action.user.sign.out.success":
                    dismissProgressDialog();
                    finish();
                    break;
                case "action.auth.status.change":
                    if( LoginManager.getStatus() == 0){
                        dismissProgressDialog();
                    }else {
                        showProgressDialog();
                    }
                    break;
            }
        }
    }
}
