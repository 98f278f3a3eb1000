/*
 * Base activity that reports each screen to analytics. On create it sends the class's simple name
 * to both Analyze and DataSDK. onResume records when the screen became active, and onPause reports
 * how long it stayed active under the same name. It also provides a helper that makes the status
 * bar transparent.
 */
package kjv.bible.study.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minovex.analytics.DataSDK;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.R;
import com.minovex.library.common.base.CommonActivity;

@SuppressLint("Registered")
public class BaseActivity extends CommonActivity{

    private long time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the concrete subclass's simple name, so each screen is reported under its own class
        // name.
        Analyze.screenView(getClass().getSimpleName());
        DataSDK.show(getClass().getSimpleName());
    }

    @Override
    protected int getToolbarId() {
        // The toolbar id comes from the imported library's R class, not the app's R.
        return R.id.toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each pause reports only the time since the last resume.
        time = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataSDK.showTime(getClass().getSimpleName(), System.currentTimeMillis() - time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21 and up, the window draws the system bar backgrounds and lays the content out
     * behind a transparent status bar. On APIs 19 and 20 it uses the translucent status flag
     * instead. Below API 19 nothing changes.
     */
    public void setTranStatusBarWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT > 18) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
