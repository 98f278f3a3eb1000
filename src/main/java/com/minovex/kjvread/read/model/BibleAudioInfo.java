/*
 * Holds the chapter identity used to find or fetch narrated audio; its locale, version, book and
 * chapter fields make up the file name in findExistAudio.
 */
package com.minovex.kjvread.read.model;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;

public class BibleAudioInfo {
    public String mAudioLocale;
    public String mAudioVersion;
    public int mAudioBookId;
    public int mAudioChapterId;
    public String mBookName;

    /**
     * Locale and version are fixed to "en" and "KJV" whatever the source; the short name is looked
     * up through S.activeVersion by book id.
     */
    public void setBibleInfo(ReadBook readBook) {
        mAudioBookId = readBook.bookId;
        mAudioChapterId = readBook.chapter;
        mAudioLocale = "en";
        mAudioVersion = "KJV";
        mBookName = S.activeVersion.getBook(mAudioBookId).shortName;
    }
}
