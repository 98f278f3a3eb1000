package com.minovex.kjvread.yuku.alkitab.base.util;

import android.text.TextUtils;

import com.minovex.kjvread.yuku.alkitab.model.Book;

public class BookNameSorter {
    /**
     * The book's short code (e.g. "Gen", "1John"), or its name when it has none.
     */
    public static CharSequence getBookAbbr(Book book) {
        return TextUtils.isEmpty(book.abbreviation) ? book.shortName : book.abbreviation;
    }
}
