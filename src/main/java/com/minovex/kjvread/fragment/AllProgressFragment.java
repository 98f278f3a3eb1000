/*
 * Shows overall, Old Testament and New Testament reading progress as a donut and two bars, each
 * fed by a value from ReadManager. initView looks the views up once after inflation, and initData
 * writes into them, so initView must run first. initData runs again on every onResume, so the
 * figures refresh whenever the screen comes back into view.
 */
package com.minovex.kjvread.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.github.lzyzsd.circleprogress.DonutProgress;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.library.base.V;

public class AllProgressFragment extends BaseFragment {

    private View mRoot;
    private DonutProgress dpg_AllPercent;
    private TextView txtv_ReadPercent;
    private ProgressBar prb_OldPercent;
    private TextView txtv_OldPercent;
    private TextView txtv_NewPercent;
    private ProgressBar prb_NewPercent;

    /**
     * Factory that attaches an empty argument Bundle; nothing in this fragment reads arguments
     * back.
     */
    public static AllProgressFragment getInstance() {
        AllProgressFragment f = new AllProgressFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoot = view;

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the load from onViewCreated so progress recorded elsewhere appears after
        // returning to this screen.
        initData();
    }

    private void initView() {
        dpg_AllPercent = V.get(mRoot, R.id.dpg_AllPercent);
        txtv_ReadPercent = V.get(mRoot, R.id.txtv_ReadPercent);
        prb_OldPercent = V.get(mRoot, R.id.prb_OldPercent);
        txtv_OldPercent = V.get(mRoot, R.id.txtv_OldPercent);
        txtv_NewPercent = V.get(mRoot, R.id.txtv_NewPercent);
        prb_NewPercent = V.get(mRoot, R.id.prb_NewPercent);
    }

    private void initData() {
        // The value is treated as a fraction and scaled by 100: 0.257 gives a donut progress of
        // 25.7 and the label "25.7", while the bars below take the truncated int 25.
        float readPercent = ReadManager.getInstance().getTotalReadChapterPercent();
        dpg_AllPercent.setProgress(readPercent * 100);
        // The centre label carries no percent sign, unlike the two bar labels; String.format uses
        // the default locale, so the decimal separator can be a comma.
        txtv_ReadPercent.setText(String.format("%.1f", readPercent * 100));

        float oldReadPercent = ReadManager.getInstance().getTotalOldReadChapterPercent();
        prb_OldPercent.setProgress((int) (oldReadPercent * 100));
        txtv_OldPercent.setText(String.format("%.1f", oldReadPercent * 100) + "%");
        float newReadPercent = ReadManager.getInstance().getTotalNewReadChapterPercent();
        prb_NewPercent.setProgress((int) (newReadPercent * 100));
        txtv_NewPercent.setText(String.format("%.1f", newReadPercent * 100) + "%");

    }


}
