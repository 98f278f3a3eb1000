/*
 * Lists study plans linked to a verse that have not been started yet. setData fetches those
 * BibleCards from BookManager for the given ari and wraps each one in a StudyModel with the
 * constant 17. It shows them in a vertical list through a fresh StudyAdapter, hides the container
 * when the list is empty, and tints the title for night or day mode. clearDate only hides the
 * container.
 */
package com.minovex.kjvread.read.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.adapter.StudyAdapter;

public class BookRelatedView extends FrameLayout {
    
    private View mView;
    private RecyclerView relatedRecycleView;
    private RelativeLayout relateContainer;
    private StudyAdapter adapter;
    private TextView relateTitle;
    private ArrayList<BibleCard> relatedPlan;
    private ArrayList<StudyModel> listData;


    public BookRelatedView(Context context) {
        super(context);
        init();
    }

    public BookRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookRelatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to the view itself, so the lookups below
        // search this frame.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.view_mark_book_related, this);
        relateContainer = V.get(mView, R.id.relateContainer);
        relatedRecycleView = V.get(mView, R.id.relatedRecycleView);
        relateTitle = V.get(mView, R.id.relateTitle);

    }


    public void setData(int ari, boolean shouldShowRelated) {
        relatedPlan = BookManager.getInstance().getNotStartRelatedPlan(ari);

        relatedRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A new layout manager and adapter are made on each call, so every setData replaces the
        // shown list instead of updating the previous one.
        adapter = new StudyAdapter();
        relatedRecycleView.setAdapter(adapter);

        if (CollectionUtil.isEmpty(relatedPlan)) {
            relateContainer.setVisibility(View.GONE);
        } else {
            relateContainer.setVisibility(View.VISIBLE);
        }

        // The list object is reused and cleared, so items from the previously bound verse never
        // carry over into the new one.
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            listData.clear();
        }

        for (BibleCard bookCard : relatedPlan) {
            // The flag is written onto each card before it is wrapped, so the adapter reads it
            // through the StudyModel.
            bookCard.setIsRelated(shouldShowRelated);
            listData.add(new StudyModel(bookCard, 17));
        }

        // The night-mode preference is read on every call, so a theme change shows at the next
        // setData.
        if (Preferences.getBoolean(Prefkey.is_night_mode, false)) {
            relateTitle.setTextColor(Color.parseColor("#6986B2"));
        } else {
            relateTitle.setTextColor(Color.parseColor("#41CD8C"));
        }

        adapter.setItemList(listData);


    }

    /**
     * Only visibility changes here, and the list and adapter stay as they were, so the next
     * setData shows and refills the block. The null check covers a container that was never found.
     */
    public void clearDate() {
        if (relateContainer != null) {
            relateContainer.setVisibility(View.GONE);
        }

    }


}
