/*
 * Progress row for one book in a list of ReadModel<Book> items. The constructor inflates
 * read_progress_item and picks the old- or new-testament progress drawable once per holder. bind
 * shows the book's short name, the chapters read according to ReadManager against chapter_count,
 * and the same ratio as a whole percentage. It also makes a tap open ReadProgressDetailActivity
 * for that book.
 */
package com.minovex.kjvread.read.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.model.ReadModel;
import com.minovex.kjvread.read.view.activity.ReadProgressDetailActivity;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

public class ReadProgressHolder extends BaseViewHolder<ReadModel<Book>> {

    private View linel_ProgressContainer;
    private TextView txtv_ReadTitle;
    private TextView txtv_ReadDesc;
    private ProgressBar prb_NewPercent;

    public ReadProgressHolder(ViewGroup parent, boolean isOldTestaments) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_progress_item, parent, false));

        linel_ProgressContainer = V.get(itemView, R.id.linel_ProgressContainer);
        txtv_ReadTitle = V.get(itemView, R.id.txtv_ReadTitle);
        txtv_ReadDesc = V.get(itemView, R.id.txtv_ReadDesc);
        prb_NewPercent = V.get(itemView, R.id.prb_NewPercent);

        // The drawable is chosen only here, so a holder keeps the same bar style through every
        // later bind.
        prb_NewPercent.setProgressDrawable(itemView.getResources().getDrawable(isOldTestaments ? R.drawable.minovex_progress_bar_old_drawable : R.drawable.minovex_progress_bar_new_drawable));
    }

    @Override
    public void bind(ReadModel<Book> item, int position) {
        final Book book = item.getT();

        // The listener is replaced on every bind and captures the final book, so a recycled row
        // opens the book it currently shows rather than the first one it was bound to.
        linel_ProgressContainer.setOnClickListener(v -> {
            ReadProgressDetailActivity.open(linel_ProgressContainer.getContext(), book);
        });

        // An empty name is written out as "" so a recycled row never keeps the previous book's
        // title.
        if (!TextUtil.isEmpty(book.shortName))
            txtv_ReadTitle.setText(book.shortName);
        else
            txtv_ReadTitle.setText("");

        final int record = ReadManager.getInstance().getReadBookChapterCount(book);
        txtv_ReadDesc.setText("Total chapters read " + record + "/" + book.chapter_count);

        // Multiplying before dividing keeps integer precision: 7 of 50 chapters gives 700 / 50 =
        // 14, while 7 / 50 * 100 would give 0 for any partly read book. A chapter_count of zero
        // throws ArithmeticException here.
        prb_NewPercent.setProgress(record * 100 / book.chapter_count);
    }
}
