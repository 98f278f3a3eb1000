package kjv.bible.study.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Switch;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;

/**
 * Holds the on/off switch for the after-call screen, stored under "phone_enable".
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        Toolbar toolbar = V.get(this, com.minovex.library.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            mActionBar.setTitle(R.string.settings);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Switch phoneSwitch = (Switch) findViewById(R.id.phoneSwitch);
        // The default true must stay the same as the default read in PhoneReceiver, or the switch
        // would show a state that is not applied.
        phoneSwitch.setChecked(Preferences.getBoolean("phone_enable", true));
        phoneSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Preferences.setBoolean("phone_enable", isChecked);
        });
    }

    /**
     * from must not be null. Only the phone and swipe origins add the new-task flag. Any other
     * value opens it as a normal activity.
     */
    public static void open(Context context, String from) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("from", from);
        if (from.equals("from_phone") || from.equals("from_swipe")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
