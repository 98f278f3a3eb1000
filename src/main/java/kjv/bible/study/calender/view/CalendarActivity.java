/*
 * Hosts one calendar fragment in the activity's fragment container under a toolbar title. On
 * creation it reuses the fragment saved in the state bundle under the fragment class's simple
 * name, or builds a new one, and adds it only if it is not already attached. Saving state stores
 * the fragment under that same key so recreation finds it again.
 */
package kjv.bible.study.calender.view;

import android.os.Bundle;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ActivityUtil;

import kjv.bible.study.base.BaseActivity;

public class CalendarActivity extends BaseActivity {


    private CalendarFragment mCalendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        setToolBarTitle("Calender");

        // The bundle is null on first launch; after recreation it holds the fragment reference put
        // there by onSaveInstanceState.
        if (null != savedInstanceState) {
            mCalendarFragment = (CalendarFragment) getSupportFragmentManager().getFragment(savedInstanceState, CalendarFragment.class.getSimpleName());
        }

        if (null == mCalendarFragment) {
            mCalendarFragment = CalendarFragment.getInstance();
        }

        // A restored fragment is already attached, so this check stops a second copy being added
        // to the container.
        if (!mCalendarFragment.isAdded()) {
            ActivityUtil.addFragment(getSupportFragmentManager(), mCalendarFragment, R.id.fragmentContainer);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != mCalendarFragment) {
            // The key must match the one read in onCreate, or the restored fragment is not found.
            getSupportFragmentManager().putFragment(outState, CalendarFragment.class.getSimpleName(), mCalendarFragment);
        }
    }

}
