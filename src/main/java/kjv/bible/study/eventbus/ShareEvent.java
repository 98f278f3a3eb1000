/*
 * Holds the data for one share request. The constructor fixes the type string, meant to be one of
 * the five constants. Exactly one of the two fill methods then sets the fields for that kind of
 * share. Any field neither method sets stays null, so receivers should read only the fields
 * matching mType.
 */
package kjv.bible.study.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEvent {
    /**
     * The annotation is empty and source-retained, so it checks nothing. The constructor accepts
     * any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public static final String DAILY_DEVOTION = "daily_devotion";
    public static final String DAILY_VOD = "daily_vod";
    public static final String VOD_DETAIL = "vod_detail";
    public static final String VOD_LIST = "vod_list";
    public static final String DEVOTION_LIST = "dod_list";
    public String mType;
    public String mUrl;
    public String mTitle;
    public String mDesc;
    public String mImageUrl;
    public String mVerseChapter;
    public String mVerseText;
    public String mDate;
    public String mBreadId;
    public String mBreadType;

    public ShareEvent(@EventType String type) {
        this.mType = type;
    }

    /**
     * Sets the URL, title, description and bread id and type. It leaves the date, image and verse
     * fields untouched, so they stay null on a fresh event.
     */
    public void shareDevotion(String url, String title, String desc, String breadId, String breadType) {
        mUrl = url;
        mTitle = title;
        mDesc = desc;
        this.mBreadId = breadId;
        this.mBreadType = breadType;
    }

    /**
     * Sets the title, description, date, image and both verse fields, but never the URL or bread
     * fields. Calling both methods would let the later call's title and description win.
     */
    public void shareVodImage(String title, String desc, String date, String imageUrl, String verseText,
                              String verseChapter) {
        mTitle = title;
        mDesc = desc;
        mDate = date;
        mImageUrl = imageUrl;
        this.mVerseText = verseText;
        this.mVerseChapter = verseChapter;
    }
}
