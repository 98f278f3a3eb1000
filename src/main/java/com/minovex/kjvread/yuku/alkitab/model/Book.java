package com.minovex.kjvread.yuku.alkitab.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.kjvread.utils.IntArrayList;

/**
 * One book of a version, as BooksDB reads it from the book table. bookId is the 0-based
 * canonical position (0 Genesis, 39 Matthew); verse_counts[c - 1] is the verse count of chapter c.
 */
public class Book implements Parcelable {
    public int bookId;
    public String shortName;
    public int chapter_count;
    public int[] verse_counts;
    public String abbreviation;
    public String dam_id;

    public Book() {
    }

    /**
     * "John 3"
     */
    public String reference(int chapter_1) {
        return shortName + " " + chapter_1;
    }

    /**
     * "John 3:16"
     */
    public String reference(int chapter_1, int verse_1) {
        return shortName + " " + chapter_1 + ":" + verse_1;
    }

    /**
     * Runs of consecutive verses are joined with a dash: verses 1, 2, 3, 5 give "John 3:1-3, 5".
     */
    public String reference(int chapter_1, IntArrayList verses) {
        StringBuilder sb = new StringBuilder(reference(chapter_1)).append(':');
        int n = verses.size();
        for (int i = 0; i < n; ) {
            int start = verses.get(i);
            int end = start;
            while (i + 1 < n && verses.get(i + 1) == end + 1) {
                end = verses.get(++i);
            }
            i++;
            if (sb.charAt(sb.length() - 1) != ':') sb.append(", ");
            sb.append(start);
            if (end != start) sb.append('-').append(end);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return shortName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(shortName);
        dest.writeInt(chapter_count);
        dest.writeIntArray(verse_counts);
        dest.writeString(abbreviation);
        dest.writeString(dam_id);
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            Book book = new Book();
            book.bookId = in.readInt();
            book.shortName = in.readString();
            book.chapter_count = in.readInt();
            book.verse_counts = in.createIntArray();
            book.abbreviation = in.readString();
            book.dam_id = in.readString();
            return book;
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
