package com.minovex.kjvread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.base.util.Jumper;
import com.minovex.kjvread.yuku.alkitab.model.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The rules the reading jobs rest on, on the shipped King James text.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /** ReadManager as a new process makes it, reading what the preferences keep. */
    private static ReadManager newReadManager() {
        ReflectionHelpers.setStaticField(ReadManager.class, "instance", null);
        return ReadManager.getInstance();
    }

    @Test
    public void ariPacksBookChapterAndVerse() {
        int john3v16 = Ari.encode(42, 3, 16);
        assertEquals(0x2a0310, john3v16);
        assertEquals(42, Ari.toBook(john3v16));
        assertEquals(3, Ari.toChapter(john3v16));
        assertEquals(16, Ari.toVerse(john3v16));
        assertEquals(0x000101, Ari.encode(0, 1, 1));
        assertEquals(Ari.encode(65, 22, 21), Ari.encode(65, Ari.encode(0, 22, 21)));
        assertEquals(Ari.encode(42, 3, 5), Ari.encodeWithBc(john3v16, 5));
        assertEquals("John 3:16", VersionImpl.getInternalVersion().reference(john3v16));
        assertEquals("John 3", VersionImpl.getInternalVersion().reference(Ari.encode(42, 3, 0)));
    }

    @Test
    public void referencesNameTheirBookByNameOrAbbreviation() {
        Book[] books = VersionImpl.getInternalVersion().getConsecutiveBooks();
        Jumper j = new Jumper("1 John 3:16");
        assertEquals(61, j.getBookId(books));
        assertEquals(3, j.getChapter());
        assertEquals(16, j.getVerse());
        j = new Jumper("jn 3 16");
        assertEquals(42, j.getBookId(books));
        assertEquals(16, j.getVerse());
        String[][] named = {{"Song of Solomon 2", "21"}, {"john 3.16", "42"}, {"Gen 3", "0"}, {"Ps 23", "18"},
                {"1jn 1", "61"}, {"mt 5", "39"}, {"jas 1:5", "58"}, {"phil 4", "49"}, {"Ruth", "7"}};
        for (String[] n : named) {
            assertEquals(n[0], Integer.parseInt(n[1]), new Jumper(n[0]).getBookId(books));
        }
        assertEquals(0, new Jumper("Ruth").getChapter());

        assertFalse(new Jumper("").getParseSucceeded());
        assertFalse(new Jumper("3:16 ...").getParseSucceeded());
        assertEquals("a number alone names no book", -1, new Jumper("3:5").getBookId(books));
        assertEquals(-1, new Jumper("Foo 3").getBookId(books));
        assertEquals(-1, new Jumper("xq 1").getBookId(books));
    }

    @Test
    public void chaptersRunAcrossBooksFromTheFirstToTheLast() throws Exception {
        ReadManager reader = newReadManager();
        assertEquals(0, reader.loadVersion(S.getMVersionInternal(), Ari.encode(0, 1, 1)));
        List<ReadBook> pages = reader.getListReadBook();
        assertEquals(1189, pages.size());
        String[] at = {"0 Genesis 1", "49 Genesis 50", "50 Exodus 1", "1188 Revelation 22"};
        for (String page : at) {
            String[] p = page.split(" ", 2);
            ReadBook read = pages.get(Integer.parseInt(p[0]));
            assertEquals(p[1], S.activeVersion.getBook(read.bookId).reference(read.chapter));
        }
        assertEquals("past the end of a book, its last chapter", 49, reader.loadVersion(S.getMVersionInternal(), Ari.encode(0, 51, 1)));
        assertEquals(1188, reader.loadVersion(S.getMVersionInternal(), Ari.encode(65, 23, 1)));
        assertEquals("no chapter, the first", 50, reader.loadVersion(S.getMVersionInternal(), Ari.encode(1, 0, 0)));
        assertEquals("no such book, the first", 0, reader.loadVersion(S.getMVersionInternal(), Ari.encode(66, 1, 1)));
    }

    @Test
    public void progressCountsTheChaptersMarkedRead() throws Exception {
        ReadManager progress = newReadManager();
        Book genesis = VersionImpl.getInternalVersion().getBook(0);
        progress.setReadBook(0, 0);
        progress.setReadBook(0, 49);
        progress.setReadBook(0, 49);
        progress.setReadBook(65, 21);
        assertEquals(2, progress.getReadBookChapterCount(genesis));
        assertEquals(0, progress.getReadBookChapterCount(VersionImpl.getInternalVersion().getBook(1)));

        progress = newReadManager();
        assertTrue("kept", progress.isReadBook(0, 49));
        assertFalse(progress.isReadBook(1, 0));
        assertEquals(3f / 1189, progress.getTotalReadChapterPercent(), 1e-6);
        assertEquals(2f / 929, progress.getTotalOldReadChapterPercent(), 1e-6);
        assertEquals(1f / 260, progress.getTotalNewReadChapterPercent(), 1e-6);
    }
}
