package com.minovex.kjvread.yuku.alkitab.base.util;

import com.minovex.kjvread.yuku.alkitab.model.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a typed reference such as "John 3:16", "1 john 3.16", "Gen 3", "Ps 23 4", "Ruth" or
 * "3:5". The book part is matched against a version's books by getBookId; a missing chapter or
 * verse reads as 0.
 */
public class Jumper {
    private static final Pattern WITH_NUMBERS = Pattern.compile("^(.*?)\\s*(\\d+)(?:\\s*[:.]\\s*(\\d+)|\\s+(\\d+))?$");

    private final boolean parseSucceeded;
    private final String unparsedBook;
    private int chapter;
    private int verse;

    public Jumper(String reference) {
        String s = reference == null ? "" : reference.trim();
        String book = s;
        Matcher m = WITH_NUMBERS.matcher(s);
        // "1 John" ends in a letter, so it is a book alone; "1 3" is chapter 1 verse 3 of no book.
        if (m.matches()) {
            book = m.group(1);
            try {
                chapter = Integer.parseInt(m.group(2));
                String v = m.group(3) != null ? m.group(3) : m.group(4);
                verse = v == null ? 0 : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                book = null;
            }
        }
        unparsedBook = book;
        parseSucceeded = book != null && (chapter > 0 || hasLetter(book));
    }

    private static boolean hasLetter(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetter(s.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Lower case without spaces or dots: "1 John." becomes "1john".
     */
    private static String condense(String s) {
        return s.toLowerCase(Locale.US).replace(" ", "").replace(".", "");
    }

    public boolean getParseSucceeded() {
        return parseSucceeded;
    }

    /**
     * The book part as typed, "" when the reference has only numbers, null when it did not parse.
     */
    public String getUnparsedBook() {
        return unparsedBook;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    /**
     * An exact name or short code wins; otherwise the first book (in the given order) whose name
     * or code starts with the typed text, else an abbreviation.
     *
     * @return the book id, or -1 when no book matches
     */
    public int getBookId(Book[] books) {
        if (unparsedBook == null) return -1;
        String typed = condense(unparsedBook);
        if (typed.isEmpty()) return -1;
        List<BookRef> refs = createBookCandidates(books);
        for (BookRef ref : refs) {
            if (ref.condensed.equals(typed)) return ref.bookId;
        }
        for (BookRef ref : refs) {
            if (ref.condensed.startsWith(typed)) return ref.bookId;
        }
        // an abbreviation such as "jn" or "mt": the typed letters in order, the first one first;
        // the shortest name or code wins
        BookRef best = null;
        for (BookRef ref : refs) {
            if (ref.condensed.charAt(0) == typed.charAt(0) && isInOrder(typed, ref.condensed)
                    && (best == null || ref.condensed.length() < best.condensed.length())) {
                best = ref;
            }
        }
        return best == null ? -1 : best.bookId;
    }

    private static boolean isInOrder(String typed, String name) {
        int at = 0;
        for (int i = 0; i < typed.length(); i++) {
            at = name.indexOf(typed.charAt(i), at) + 1;
            if (at == 0) return false;
        }
        return true;
    }

    /**
     * One entry for each book's name and one for its short code, condensed for matching.
     */
    public static List<BookRef> createBookCandidates(Book[] books) {
        List<BookRef> res = new ArrayList<>();
        for (Book book : books) {
            res.add(new BookRef(book.bookId, condense(book.shortName)));
            if (book.abbreviation != null) {
                res.add(new BookRef(book.bookId, condense(book.abbreviation)));
            }
        }
        return res;
    }

    public static class BookRef {
        public final int bookId;
        public final String condensed;

        BookRef(int bookId, String condensed) {
            this.bookId = bookId;
            this.condensed = condensed;
        }
    }
}
