/*
 * Lists the reading history and returns the tapped entry as a Goto result. onCreate shows a tip
 * instead of the list when the history is empty. The adapter reads each row from the History
 * singleton by position and shows its reference, formatted time and creator-based colour. A tap
 * sets RESULT_OK with an intent from GotoActivity.createIntent and finishes.
 */
package com.minovex.kjvread.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.utils.DateUtil;
import com.minovex.kjvread.yuku.alkitab.base.util.History;
import com.minovex.library.base.V;

/**
 * jump to history activity
 */

public class GoToHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto_history);
        RecyclerView rv_history = V.get(this, R.id.rv_history);
        TextView tv_tip = V.get(this, R.id.tv_tip);
        // The toolbar id comes from the ads library's R class, not this app's.
        Toolbar toolbar = V.get(this, com.minovex.library.ads.R.id.toolbar);
        toolbar.setTitle(R.string.history);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The navigation icon closes the screen, as home does in onOptionsItemSelected.
            toolbar.setNavigationOnClickListener(v -> finish());//set listener to return image
            toolbar.setTitle(R.string.history);
        }
        // With no entries the list is hidden and the tip shown; otherwise the list is shown with a
        // vertical layout and the adapter.
        if (History.getInstance().getSize() == 0) {
            rv_history.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            rv_history.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
            rv_history.setLayoutManager(new LinearLayoutManager(this));
            HistoryAdapter mAdapter = new HistoryAdapter();
            rv_history.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds no data of its own: size, ari, timestamp and creator all come from History by
     * position, so rows follow its order.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(getLayoutInflater().inflate(R.layout.item_goto_history, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            // The single int ari is split by Ari into book, chapter and verse only when the row is
            // tapped.
            int ari = History.getInstance().getAri(position);
            holder.tv_history.setText(S.activeVersion.reference(ari));
            holder.tv_time.setText(DateUtil.formatTimestamp(History.getInstance().getTimestamp(position)));
            // Entries whose creator id equals U.getInstallationId() get the default light text
            // colour, and all other entries get the escape colour.
            if(U.getInstallationId().equals(History.getInstance().getCreatorId(position))) {
                holder.tv_history.setTextColor(getResources().getColor(R.color.text_color_light_default));
            } else {
                holder.tv_history.setTextColor(getResources().getColor(R.color.escape));
            }
            holder.itemView.setOnClickListener(v -> {
                // The result carries the bookId, chapter and verse extras that
                // GotoActivity.parseIntent reads.
                setResult(RESULT_OK, GotoActivity.createIntent(Ari.toBook(ari), Ari.toChapter(ari), Ari.toVerse(ari)));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return History.getInstance().getSize();
        }

        /**
         * Looks up the two text views once per holder, so binding only sets their text and colour.
         */
        class HistoryHolder extends RecyclerView.ViewHolder {
            TextView tv_history;
            TextView tv_time;
            public HistoryHolder(View itemView) {
                super(itemView);
                tv_history = V.get(itemView, R.id.tv_history);
                tv_time = V.get(itemView, R.id.tv_time);
            }
        }
    }
}
