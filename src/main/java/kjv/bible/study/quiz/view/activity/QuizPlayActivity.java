/*
 * Hosts the quiz play fragment and routes back presses to it. On first creation it adds a new
 * QuizPlayFragment to the container. After recreation it takes back the instance saved under the
 * fragment's simple class name, so mFragment points at the fragment actually on screen.
 */
package kjv.bible.study.quiz.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.quiz.view.fragment.QuizPlayFragment;

public class QuizPlayActivity extends BaseActivity {
    private QuizPlayFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_play);
        setTranStatusBarWindow(getWindow());
        // The fragment manager restores added fragments by itself; fetching it here only refills
        // the field, and the add below is skipped so no second copy is stacked.
        if (savedInstanceState != null) {
            mFragment = (QuizPlayFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, QuizPlayFragment.class.getSimpleName());
        }

        if (mFragment == null) {
            mFragment = new QuizPlayFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, mFragment).commit();
        }
    }

    /**
     * Back does not finish the activity directly, because super is not called; it only asks the
     * fragment to show its leave dialog.
     */
    @Override
    public void onBackPressed() {
        if(mFragment != null){
            mFragment.showExitDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while attached, because putFragment needs a fragment that this manager
        // currently holds.
        if (mFragment != null && mFragment.isAdded()) {
            getSupportFragmentManager()
                    .putFragment(outState, QuizPlayFragment.class.getSimpleName(), mFragment);
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, QuizPlayActivity.class);
        context.startActivity(intent);
    }
}
