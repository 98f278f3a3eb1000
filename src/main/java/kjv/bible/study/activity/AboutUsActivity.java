/*
 * Shows the app's About screen. It fills in the version name and build number from the package's
 * own PackageInfo, and its suggest button sends a feedback message through a shared utility. Other
 * screens start it with the static open helper.
 */
package kjv.bible.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.Utils;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolBarTitle(R.string.study_about);

        TextView tVersion = V.get(this, R.id.tVersion);
        TextView tBuild = V.get(this, R.id.tBuild);

        PackageInfo sPackageInfo = null;
        try {
            // Flag 0 asks for no extra package data, because only versionName and versionCode are
            // read below.
            sPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            // The app is querying its own package name, so failure is raised as an unchecked error
            // instead of leaving the two fields blank.
            throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
        }

        if (sPackageInfo != null) {
            tVersion.setText(getString(R.string.version_name, sPackageInfo.versionName));
            tBuild.setText(String.valueOf(sPackageInfo.versionCode));
        }

        V.get(this, R.id.btnSuggest).setOnClickListener(v -> {
            Utils.sendFeedback(AboutUsActivity.this, "feedback@app.example", getString(com.minovex.promotion.R.string.app_name));
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

}
