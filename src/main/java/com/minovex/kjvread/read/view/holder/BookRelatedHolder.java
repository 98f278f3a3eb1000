/*
 * Shows the related-plans block for one verse row. The holder inflates an item_book_related row
 * and keeps the shouldShowRelated flag fixed from construction. bind either hides the block when
 * there is no book, or passes BookRelatedView an Ari.encode value built from the book's id,
 * chapter and verse, together with that flag.
 */
package com.minovex.kjvread.read.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.read.view.widget.BookRelatedView;
import com.minovex.kjvread.utils.Ari;
import com.minovex.library.base.V;

public class BookRelatedHolder extends RecyclerView.ViewHolder {
    private final boolean shouldShowRelated;
    private BookRelatedView bookRelated;

    public BookRelatedHolder(ViewGroup parent, boolean shouldShowRelated) {
        // Inflating with attachToRoot false returns the row unattached, leaving the RecyclerView
        // to add it.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_related, parent, false));
        this.shouldShowRelated = shouldShowRelated;
    }

    public void bind(ReadBook mBook) {
        bookRelated = V.get(itemView, R.id.bookRelated);

        // A null book only hides the container through clearDate, and no related list is built for
        // the row.
        if (mBook == null) {
            bookRelated.clearDate();

        } else {
            bookRelated.setData(Ari.encode(mBook.bookId, mBook.chapter, mBook.verse), shouldShowRelated);
        }
    }
}
