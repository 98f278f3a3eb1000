/*
 * Shows a guide screen with two choices and records the user's answer in preferences. Both buttons
 * mark the guide as shown, log the choice as an analytics event and close the screen. Only the
 * close button also turns the float-window notification preference off. The back key is swallowed,
 * so one of the buttons must be used, and open() starts the screen from any Context.
 */
package kjv.bible.study.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import kjv.bible.study.charge.utils.LockUtils;

public class FloatWindowCloseGuideActivity extends AppCompatActivity {

    private TextView txtv_KeepWindow;
    private TextView txtv_CloseWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView, so it is in place before the
        // layout is attached.
        LockUtils.setLockWindow(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_window_close_guide);
        Analyze.trackService("float_guide_dialog", "action", "show");

        txtv_KeepWindow = V.get(this, R.id.txtv_KeepWindow);
        txtv_KeepWindow.setOnClickListener(view -> {
            Preferences.setBoolean("key_is_has_guide_user_float_window", true);

            ToastHelper.showShort(R.string.float_you_can_close_tips);

            Analyze.trackService("float_guide_dialog", "action", "later");
            finish();
        });

        txtv_CloseWindow = V.get(this, R.id.txtv_CloseWindow);
        txtv_CloseWindow.setOnClickListener(view -> {
            Preferences.setBoolean("key_is_has_guide_user_float_window", true);
            // Only this button turns the float-window notification preference off; the keep button
            // leaves it unchanged.
            Preferences.setBoolean("key_float_window_notification", false);

            Analyze.trackService("float_guide_dialog", "action", "close");
            finish();
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, FloatWindowCloseGuideActivity.class);
        // NEW_TASK lets open() be called with a non-Activity Context, such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can only be left through one of the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
