/*
 * Hosts the study badge screen: sets a layout holding a frame container and adds the fragment
 * returned by StudyBadgeFragment.getInstance() to it, so all badge content comes from that
 * fragment.
 */
package kjv.bible.study.study.view.activity;

import android.os.Bundle;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ActivityUtil;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.study.view.fragment.StudyBadgeFragment;

public class StudyBadgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_study_badge);

        StudyBadgeFragment fragment = StudyBadgeFragment.getInstance();
        ActivityUtil.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_frame_container);
    }
}
