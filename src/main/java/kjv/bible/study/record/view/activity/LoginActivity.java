/*
 * Shows the sign-in screen and leaves the sign-in work itself to `LoginManager`. Google and
 * Facebook buttons start a sign-in, but only while `LoginManager.getStatus()` returns 0. Progress
 * comes back as local broadcasts, which show or hide a loading dialog. A sign-in success broadcast
 * closes the screen, and a failure broadcast shows a toast and signs out. `onActivityResult`
 * forwards the provider's result to `LoginManager`. `onCreate` registers the receiver and the
 * event-bus subscription, and `onDestroy` undoes both.
 */
package kjv.bible.study.record.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.widget.LoginButton;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.record.LoginManager;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private Button btn_google;
    private LoginButton facebook_signin_button;
    private MaterialDialog mDialog;
    /**
     * Inner receiver for the four auth actions; it is registered with `App.getLbm()` in `onCreate`
     * and must be unregistered in `onDestroy`.
     */
    private AuthReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityUtil.setFullScreen(this);
        mReceiver = new AuthReceiver();
        // Paired with `prepareForAuthEnd` in `onDestroy`; the two calls bracket the time this
        // screen can drive a sign-in.
        LoginManager.prepareForAuthStart(this);
        IntentFilter filter = new IntentFilter("action.user.sign.in.success");
        filter.addAction("action.user.sign.out.success");
        filter.addAction("action.auth.status.change");
        filter.addAction("action.user.sign.in.failed");
        // The filter lists every action the receiver's switch handles; any other action is never
        // delivered to it.
        App.getLbm().registerReceiver(mReceiver, filter);
        // The check keeps a second `register` call from being made for the same instance.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
        init();
        Analyze.trackUI("login_activity_show");
    }

    private void init() {
        V.get(LoginActivity.this, R.id.imgb_Back).setOnClickListener(v -> finish());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
        builder.content(R.string.loading_dot)
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 100)
                .canceledOnTouchOutside(false);
        mDialog = builder.build();
        btn_google = V.get(LoginActivity.this, R.id.btn_google);
        // The status check ignores taps unless `getStatus()` is 0, so repeated taps cannot start
        // overlapping sign-ins.
        btn_google.setOnClickListener(v -> {
            Analyze.trackUI("login_btn_click", "google");
            if (LoginManager.getStatus() == 0) {
                LoginManager.signIn(LoginActivity.this, "google.com");
            }
        });
        facebook_signin_button = V.get(LoginActivity.this, R.id.facebook_signin_button);
        // The Facebook `LoginButton` gets its own click listener, so sign-in goes through
        // `LoginManager.signIn` with the `"facebook.com"` provider.
        facebook_signin_button.setOnClickListener(v -> {
            Analyze.trackUI("login_btn_click", "facebook");
            if (LoginManager.getStatus() == 0) {
                LoginManager.signIn(LoginActivity.this, "facebook.com");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Provider sign-in screens report back here; `LoginManager` uses the request code to
        // decide whether the result is its own.
        LoginManager.handleAuthData(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before `super.onDestroy()` so its window is not left attached to
        // a destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
        App.getLbm().unregisterReceiver(mReceiver);
        LoginManager.prepareForAuthEnd(this);
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(Object msg) {
        if (msg != null && msg instanceof LoginStateChangeEvent) {
            LoginStateChangeEvent event = (LoginStateChangeEvent) msg;
            if (event.loginState == LoginStateChangeEvent.LOGOUT_SUCCESS) {
                dismissProgressDialog();
                LoginManager.signOut(LoginActivity.this);
            }
        }
    }

    private void showProgressDialog() {
        showProgressDialog(true);
    }

    private void showProgressDialog(boolean cancelable) {
        // Skips showing while the activity is finishing or the dialog is already visible, so
        // repeated status broadcasts never stack dialogs.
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

    private class AuthReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On a status change the dialog is shown for any status other than 0 and hidden at 0.
            // Success closes the screen. Failure hides the dialog, signs out and shows a toast.
            switch (intent.getAction()) {
                case "action.auth.status.change":
                    if (LoginManager.getStatus() == 0) {
                        dismissProgressDialog();
                    } else {
                        showProgressDialog();
                    }
                    break;
                case "action.user.sign.in.success":
                    LoginActivity.this.finish();
                    break;
                case "action.user.sign.in.failed":
                    dismissProgressDialog();
                    LoginManager.signOut(LoginActivity.this);
                    ToastHelper.showLong(R.string.login_failed);
                    break;
                case "action.user.sign.out.success":
                    break;
            }
        }
    }

    /**
     * Starts the screen and records the entry point in analytics, with an empty third value; the
     * three-argument overload records a key and a source instead.
     */
    public static void open(Context activity, String from) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        Analyze.trackUI("user_login_from", from, "");
    }

    public static void open(Context activity, String key, String from) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        Analyze.trackUI("user_login_from", key, from);
    }
}
