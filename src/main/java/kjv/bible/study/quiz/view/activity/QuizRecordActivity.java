/*
 * Shows the quiz history stored in the greenDAO QuizRecoder table. initView sets up the list and
 * summary widgets. initData then loads every record, sorts them newest first and refreshes the
 * list. It also sums the right and wrong counts of all records into the circle bar, the progress
 * bar and a "right/total" label. The list adapter reads mRecordList directly and puts one header
 * row ahead of the records.
 */
package kjv.bible.study.quiz.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.dao.QuizRecoderDao;
import com.minovex.kjvread.greendao.entity.QuizRecoder;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.Collections;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.quiz.view.CircleSeekBar;

import org.greenrobot.greendao.query.QueryBuilder;

public class QuizRecordActivity extends BaseActivity {

    private RecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<QuizRecoder> mRecordList;
    private TextView mPercentTv;
    private ProgressBar quizProgress;
    private CircleSeekBar circleSeekBar;
    /**
     * Running totals over all loaded records; they start at zero and initData adds to them once
     * per screen creation.
     */
    private int mRight;
    private int mWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_record);
        setToolBarTitle(R.string.record);
        initView();
        initData();
    }

    private void initView(){
        mRecyclerView = V.get(this, com.minovex.library.ads.R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(QuizRecordActivity.this));
        // The adapter is attached before any data is loaded; while mRecordList is still null,
        // getItemCount reports only the header row.
        mRecyclerView.setAdapter(mAdapter = new RecordAdapter());
        circleSeekBar = V.get(this, R.id.circleSeekBar);
        quizProgress = V.get(this, R.id.quizProgress);
        mPercentTv = V.get(this, R.id.percentTv);
        mPercentTv.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());

        TextView percentCorrectTv = V.get(this, R.id.percentCorrectTv);
        percentCorrectTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());

        TextView totalRightTv = V.get(this, R.id.totalRightTv);
        totalRightTv.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());

    }
    private void initData(){
        // Loads all records with no filter or ordering; sorting is done below in memory.
        QuizRecoderDao dao = GreenDaoManager.getDaoSession().getQuizRecoderDao();
        QueryBuilder<QuizRecoder> qb = dao.queryBuilder();
        mRecordList = (ArrayList<QuizRecoder>) qb.list();
        // A null list hides the rows and skips the totals, leaving the summary widgets as laid
        // out.
        if (mRecordList == null) {
            mRecyclerView.setVisibility(View.GONE);
        } else {

            // An empty list hides the rows but still runs the totals below, which then stay at 0
            // and show "0/0".
            if(CollectionUtil.isEmpty(mRecordList)){
                mRecyclerView.setVisibility(View.GONE);
            }else {
                // newest date first, dates are "yyyy-MM-dd"
                Collections.sort(mRecordList, (o1, o2) -> {
                    // Each date is split on "-" and compared part by part: first part, then
                    // second, then third, each as o2 minus o1, so larger values sort first.
                    // Example: equal first parts and second parts of 5 for o1 and 4 for o2 give 4
                    // - 5 = -1, so o1 comes first.
                    String[] o1DateString = o1.getDate().split("-");
                    String[] o2DateString = o2.getDate().split("-");
                    int result = 0;
                    try {
                        // A date that does not split into exactly three parts leaves result at 0,
                        // so the pair counts as equal.
                        if (o1DateString.length == 3 && o2DateString.length == 3) {
                            int o1Int = Integer.valueOf(o1DateString[0]);
                            int o2Int = Integer.valueOf(o2DateString[0]);
                            if (o1Int != o2Int) {
                                result = o2Int - o1Int;
                            } else {
                                o1Int = Integer.valueOf(o1DateString[1]);
                                o2Int = Integer.valueOf(o2DateString[1]);
                                if (o1Int != o2Int) {
                                    result = o2Int - o1Int;
                                } else {
                                    o1Int = Integer.valueOf(o1DateString[2]);
                                    o2Int = Integer.valueOf(o2DateString[2]);
                                    if (o1Int != o2Int) {
                                        result = o2Int - o1Int;
                                    }
                                }
                            }


                        }
                    } catch (Exception e) {
                        // A non-numeric part makes Integer.valueOf throw NumberFormatException,
                        // and the pair is then treated as equal.
                        result = 0;
                    }

                    return result;
                });
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // Runs after the sort in both the empty and filled cases, so the rows are bound in
            // sorted order.
            mAdapter.notifyDataSetChanged();


            for (int i = 0; i < mRecordList.size(); i++) {
                QuizRecoder recoder = mRecordList.get(i);
                // Counts are stored as strings and parsed here; a value that is not a whole number
                // makes parseInt throw.
                mRight += Integer.parseInt(recoder.getRightNum());
                mWrong += Integer.parseInt(recoder.getWrongNum());
            }
            // Example: records of 7 right/3 wrong and 5 right/5 wrong give mRight 12, mWrong 8 and
            // total 20, so both bars show 12 of 20 and the label reads "12/20".
            int total = mRight + mWrong;
            circleSeekBar.setVelocity(3f);
            circleSeekBar.setMaxProgress(total);
            circleSeekBar.setProgressWithAnim(mRight, true);
            quizProgress.setMax(total);
            quizProgress.setProgress(mRight);
            mPercentTv.setText(String.valueOf(mRight) + "/" + String.valueOf(total));
        }

    }
    /**
     * Row holder for one record; the date uses the medium font and the three counts use the bold
     * font.
     */
    private class RecordHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView right;
        private TextView wrong;
        private TextView rate;


        RecordHolder(View itemView) {
            super(itemView);
            date = V.get(itemView, com.minovex.library.ads.R.id.date);
            date.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            right = V.get(itemView, R.id.rightNum);
            right.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());
            wrong = V.get(itemView, R.id.wrongNum);
            wrong.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());
            rate = V.get(itemView, R.id.rate);
            rate.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());
        }


    }

    /**
     * Header holder over the same view ids as RecordHolder, all in the medium font;
     * onBindViewHolder never binds record data to it.
     */
    private class RecordTitleHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView right;
        private TextView wrong;
        private TextView rate;


        RecordTitleHolder(View itemView) {
            super(itemView);
            date = V.get(itemView, com.minovex.library.ads.R.id.date);
            date.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            right = V.get(itemView, R.id.rightNum);
            right.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            wrong = V.get(itemView, R.id.wrongNum);
            wrong.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            rate = V.get(itemView, R.id.rate);
            rate.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }


    }

    /**
     * Puts one header row in front of the records: adapter position 0 is the title, and position n
     * maps to mRecordList index n - 1.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder to pick the
         * layout.
         */
        private int TYPE_TITLE = 0;
        private int TYPE_RECORD = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_TITLE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_title, parent, false);
                holder = new RecordTitleHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
                holder = new RecordHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() != TYPE_TITLE) {
                // Subtracting one skips the header, so position 1 shows mRecordList index 0.
                QuizRecoder item = mRecordList.get(position - 1);
                ((RecordHolder) holder).date.setText(item.getDate());

                ((RecordHolder) holder).right.setText(item.getRightNum());
                ((RecordHolder) holder).wrong.setText(item.getWrongNum());
                ((RecordHolder) holder).rate.setText(item.getRate());

            }
        }

        @Override
        public int getItemCount() {
            // At least one row, for the header, even when no records were loaded.
            return mRecordList == null ? 1 : mRecordList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_TITLE : TYPE_RECORD;
        }


    }

    /**
     * Starts the record screen with no extras; each creation reloads everything from the database.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, QuizRecordActivity.class);
        context.startActivity(intent);

    }
}
