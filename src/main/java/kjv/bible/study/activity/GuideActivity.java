package kjv.bible.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.adapter.PageAdapter;
import com.minovex.library.base.V;

import kjv.bible.study.activity.fragments.GuideImageFragment;
import kjv.bible.study.base.BaseActivity;

/**
 * The onboarding pages: four GuideImageFragment pages; the last one asks for the phone-state
 * permission and closes the guide.
 */
public class GuideActivity extends BaseActivity {
    private static final int PAGE_COUNT = 4;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    /**
     * True when every one of perms is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pages);
        ViewPager pager = V.get(this, R.id.vp_GuidePages);
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        for (int i = 0; i < PAGE_COUNT; i++) {
            adapter.addFragment(GuideImageFragment.getInstance(i), "");
        }
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Analyze.trackUI("GuideActivityV2", "page_show", String.valueOf(position));
            }
        });
        Analyze.trackUI("GuideActivityV2", "page_show", "0");
    }
}
