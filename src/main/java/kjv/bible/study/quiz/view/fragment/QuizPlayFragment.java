/*
 * Runs one quiz round. The question list comes from QuizManager on first creation or from saved
 * state after recreation, and order indexes the question shown. Tapping an answer advances order,
 * marks the choice right or wrong, updates the counts and locks the rows. A right answer moves on
 * after one second through mGoOn; a wrong one shows the right answer and a Next button. gotoResult
 * opens the result screen and finishes once order reaches a multiple of ten, and onDestroy adds
 * this instance's counts to today's stored record.
 */
package kjv.bible.study.quiz.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.dao.QuizRecoderDao;
import com.minovex.kjvread.greendao.entity.QuizRecoder;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.quiz.manager.QuizManager;
import kjv.bible.study.quiz.model.Answer;
import kjv.bible.study.quiz.model.Question;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class QuizPlayFragment extends BaseFragment {
    /**
     * Questions of the current round; order is the index of the one shown, and after a tap it also
     * equals the number answered so far.
     */
    private List<Question> roundQuestion = new ArrayList<>();
    private int order;
    private Answer rightAnswer;

    private RecyclerView recyclerView;

    private QuizAdapter mAdapter;

    private ArrayList<Answer> mAnswerList = new ArrayList<>();
    private TextView mQuestionTv;
    private Button mQuizNext;
    private TextView mProgressTv;
    /**
     * Counts for the whole round, kept across recreation through the saved state; they feed the
     * rate passed to the result screen.
     */
    private int rightCount;
    private int wrongCount;
    /**
     * Counts for this fragment instance only and not put in the bundle: onDestroy writes them into
     * today's record, so a recreated instance starting again from zero does not count the same
     * answers twice.
     */
    private int mStorageRight = 0;
    private int mStorageWrong = 0;
    /**
     * Today's date string, fixed when data is loaded; storageRecord uses it to find or create the
     * day's record.
     */
    private String mDate;
    /** Goes on one second after a right answer; cancelled in onDestroy. */
    private final Runnable mGoOn = () -> {
        // The tap has already advanced order, so this shows the following question and then ends
        // the round if ten answers are reached.
        updateQuestion(order);
        gotoResult();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first, because initData calls updateQuestion, which writes into the
        // views and the adapter set up there.
        initData(savedInstanceState);
    }

    private void initView(View view) {
        ImageButton close = V.get(view, R.id.imgb_Back);
        close.setOnClickListener((View view1) -> showExitDialog());
        recyclerView = V.get(view, com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new QuizAdapter());

        mQuestionTv = V.get(view, R.id.quizQuestion);
        mQuizNext = V.get(view, com.minovex.library.ads.R.id.next);
        mProgressTv = V.get(view, R.id.progressTv);
        V.get(view, R.id.statusView).setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? View.GONE : View.VISIBLE);
        // Next reuses the order already advanced by the wrong answer, so it shows the following
        // question and hides itself again.
        mQuizNext.setOnClickListener((View view1) -> {
            updateQuestion(order);
            setNextBtnVisible(false);

        });
        // Hidden at start; only a wrong answer makes it visible.
        setNextBtnVisible(false);
    }

    private void initData(Bundle savedInstanceState) {
        // getInt returns 0 for a missing key, and with no bundle the fields keep their default of
        // 0, so a fresh start begins at question 0 with no counts.
        if(savedInstanceState != null){
            rightCount = savedInstanceState.getInt("key_right_count");
            wrongCount = savedInstanceState.getInt("key_wrong_count");
            order =savedInstanceState.getInt("key_question_order");
        }
        Calendar calendar = Calendar.getInstance();
        mDate = DateUtil.getYYYY_MM_DDDateString(calendar);

        // A recreated screen goes on with its own round, so no question comes twice in it.
        roundQuestion = savedInstanceState != null ? (List<Question>) savedInstanceState.getSerializable("key_round_question")
                : QuizManager.getInstance().getRoundQuestions();
        // With a restored order, this shows again the question that was current before recreation.
        updateQuestion(order);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation and leaving mid-round, so answered counts
        // are always written; cancelling mGoOn stops a pending move from running after the views
        // are gone.
        storageRecord();
        MainHandler.cancel(mGoOn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_right_count", rightCount);
        outState.putInt("key_wrong_count", wrongCount);
        outState.putInt("key_question_order", order);
        // The list is copied into an ArrayList so it can be stored as Serializable; initData reads
        // it back under the same key.
        outState.putSerializable("key_round_question", new ArrayList<>(roundQuestion));
    }

    private void updateQuestion(int order) {
        // An order past the last question leaves the screen unchanged, which happens once the
        // final answer has been tapped.
        if (order <= roundQuestion.size() - 1) {

            // Progress is one-based: the format gets order + 1 and the round size, so order 0 of
            // ten questions shows as 1 and 10.
            mProgressTv.setText(String.format(getString(R.string.quiz_play_title), order + 1, roundQuestion.size()));
            rightAnswer = QuizManager.getInstance().getRightAnswer(roundQuestion.get(order));
            mAnswerList = QuizManager.getInstance().getAllAnswer(roundQuestion.get(order));
            mQuestionTv.setText(roundQuestion.get(order).verse);
            if (mQuestionTv.getLineCount() > 6) {
                mQuestionTv.setTextSize(16);
            } else {
                mQuestionTv.setTextSize(18);
            }
            // Rebinding with the new answer list also resets every row's colour, icon and click
            // listener.
            mAdapter.notifyDataSetChanged();
        }

    }

    private void setNextBtnVisible(boolean enable) {
        mQuizNext.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown from the close button and from the activity's back press. It cannot be cancelled by
     * tapping outside, and only the leave button finishes the activity, since the stay button has
     * no callback of its own.
     */
    public void showExitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.confirm)
                .content(R.string.do_you_want_leave)
                .setUseNewStyle(true)
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .btnStackedGravity(GravityEnum.CENTER)
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .negativeBackground(R.drawable.bg_dialog_negative)
                .positiveText(R.string.stay)
                .negativeText(R.string.leave)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finishActivity();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    // a round ends after every ten answered questions
    private void gotoResult() {
        // order counts answered questions, so after the tenth answer 10 % 10 is 0 and the round
        // ends; after the third, 3 % 10 is 3 and play goes on.
        int progress = order % 10;
        if (progress == 0) {
            ChallengeResultActivity.openResultFromQuiz(getContext(), getRate(rightCount, wrongCount));

            // Also logs the session in the user record table with today's date and the round's
            // right and wrong counts.
            UserRecord userRecord = new UserRecord(DateUtil.getTodayString(), "Play Quiz", " right:" + rightCount + ", wrong:" + wrongCount, "study_quiz", System.currentTimeMillis(), 0, "");
            GreenDaoManager.getDaoSession().getUserRecordDao().insert(userRecord);

            Analyze.trackUI("quiz_detail_action", "result", "");
            // Finishing destroys this fragment, and its onDestroy then stores the day's quiz
            // record.
            finishActivity();
        }

    }

    /**
     * Integer percentage, rounded down. Example: 2 right and 1 wrong give 200 / 3 = 66, so "66%";
     * no answers give "0%" without dividing.
     */
    private String getRate(int right, int wrong) {
        String rate = "0%";
        int total = right + wrong;
        if (total == 0) {
            rate = "0%";
        } else {
            rate = (right* 100 / total) +"%";
        }
        return rate;
    }

    private class QuizHolder extends RecyclerView.ViewHolder {
        private TextView answerTv;
        private ImageView answerStateImg;


        QuizHolder(View itemView) {
            super(itemView);
            answerTv = V.get(itemView, R.id.answerTv);
            answerTv.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            answerStateImg = V.get(itemView, R.id.stateImg);
        }


    }

    private class QuizAdapter extends RecyclerView.Adapter<QuizHolder> {

        @Override
        public QuizHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuizHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_question, parent, false));
        }

        @Override
        public void onBindViewHolder(QuizHolder holder, int position) {
            Answer answer = mAnswerList.get(position);

            holder.answerTv.setText(answer.answer);

            // Reset on every bind because holders are reused; a row that showed a right or wrong
            // mark must start plain for the next question.
            holder.itemView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
            holder.answerStateImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                // order is advanced before anything else, so mGoOn and gotoResult both see the
                // number of answers given.
                order++;
                holder.answerStateImg.setVisibility(View.VISIBLE);
                // Answers are matched by their text.
                if (answer.answer.equals(rightAnswer.answer)) {

                    rightCount++;
                    mStorageRight++;
                    holder.answerStateImg.setImageResource(R.drawable.ic_quiz_right);

                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_quiz_right_color));
                    MainHandler.postDelay(mGoOn, 1000);
                } else {
                    wrongCount++;
                    mStorageWrong++;
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_quiz_wrong_color));
                    holder.answerStateImg.setImageResource(R.drawable.ic_quiz_wrong);

                    // highlight the correct answer
                    int rightPosition = getPosition(rightAnswer.answer);
                    // getChildAt takes an index among the list's current child views, and this
                    // relies on that index being the same as the adapter position of the right
                    // answer.
                    LinearLayout layout = (LinearLayout) recyclerView.getChildAt(rightPosition);
                    layout.setBackgroundColor(getResources().getColor(R.color.bg_quiz_right_color));
                    ImageView imageView = V.get(layout, R.id.stateImg);
                    imageView.setImageResource(R.drawable.ic_quiz_right);
                    imageView.setVisibility(View.VISIBLE);

                    setNextBtnVisible(true);
                    // Called at once for a wrong answer, so a wrong tenth answer ends the round
                    // without waiting for Next.
                    gotoResult();
                }
                // Clearing every row's listener blocks a second tap on the same question; the next
                // bind sets the listeners again.
                for (int i = 0; i < mAnswerList.size(); i++) {
                    recyclerView.getChildAt(i).setOnClickListener(null);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mAnswerList == null ? 0 : mAnswerList.size();
        }

        /**
         * Returns the index of the first answer with this text, or 0 when none matches.
         */
        int getPosition(String rightAnswer) {
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).answer.equals(rightAnswer)) {
                    return i;
                }
            }
            return 0;
        }


    }

    // adds this session's counts to today's record, or creates it
    private void storageRecord() {
        // Reads at most one record for mDate. If one exists, this session's counts are added to
        // its stored strings and the rate is recomputed from the new totals. Example: a stored 4
        // right and 1 wrong plus a session of 3 right and 2 wrong give 7 and 3, with rate "70%".
        QuizRecoderDao dao = GreenDaoManager.getDaoSession().getQuizRecoderDao();
        QueryBuilder<QuizRecoder> qb = dao.queryBuilder();
        WhereCondition eq = QuizRecoderDao.Properties.Date.eq(mDate);
        qb.where(eq).limit(1);
        QuizRecoder recoder = qb.unique();
        if(recoder != null){
            String right = recoder.getRightNum();
            String wrong = recoder.getWrongNum();
            int rightNum = Integer.parseInt(right) + mStorageRight;
            int wrongNum = Integer.parseInt(wrong) + mStorageWrong;
            String rate = getRate(rightNum, wrongNum);
            recoder.setRightNum(String.valueOf(rightNum));
            recoder.setWrongNum(String.valueOf(wrongNum));
            recoder.setRate(rate);
            dao.update(recoder);
        }else {

            // A record is created even when both session counts are 0, giving a row of 0, 0 and
            // "0%".
            QuizRecoder quizRecoder  = new QuizRecoder(mDate, String.valueOf(mStorageRight), String.valueOf(mStorageWrong), getRate(mStorageRight, mStorageWrong));
            dao.insert(quizRecoder);
        }


    }
}
