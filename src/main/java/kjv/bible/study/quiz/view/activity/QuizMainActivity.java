/*
 * Entry screen for the quiz. On creation it logs two screen events. It then wires the back button
 * to close the screen, the record label to open QuizRecordActivity and the start button to open
 * QuizPlayActivity, and each tap also logs its own action event.
 */
package kjv.bible.study.quiz.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.charge.utils.FontUtils;

public class QuizMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_main);
        setTranStatusBarWindow(getWindow());
        Analyze.trackUI("discover_study_detail_show", "game","quiz");
        Analyze.trackUI("quiz_detail_action", "show", "");
        initView();
    }

    private void initView() {
        ImageButton backImgb = V.get(this, R.id.imgb_Back);
        backImgb.setOnClickListener(view -> finish());

        TextView recordTv = V.get(this, R.id.quizRecord);
        recordTv.setOnClickListener(view -> {
            QuizRecordActivity.open(QuizMainActivity.this);
            Analyze.trackUI("quiz_detail_action", "record", "");

        });

        Button playBtn = V.get(this, R.id.startQuiz);
        playBtn.setOnClickListener(view -> {
            QuizPlayActivity.open(QuizMainActivity.this);
            Analyze.trackUI("quiz_detail_action", "start", "");
        });

        TextView quizDesc = V.get(this, R.id.quizDesc);
        quizDesc.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());

        // Shown only from API 21 on, and gone below that so it takes no space; QuizPlayFragment
        // applies the same check to its own statusView.
        View statusView = V.get(this, R.id.statusView);
        statusView.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? View.GONE
                : View.VISIBLE);
    }

    /**
     * Opens the result screen with the fixed rate string "50%", not with any computed score; the
     * View argument is not read.
     */
    public void  result(View view){

        ChallengeResultActivity.openResultFromQuiz(this, "50%");

    }

    /**
     * Starts this screen from any Context; the intent carries no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, QuizMainActivity.class);
        context.startActivity(intent);
    }
}
