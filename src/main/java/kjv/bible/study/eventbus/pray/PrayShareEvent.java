/*
 * Holds a share type set by the constructor, which accepts any string and not only the three TYPE
 * constants. It also holds an id, content and figure that sharePray fills later. Every field is
 * public and can be changed.
 */
package kjv.bible.study.eventbus.pray;

public class PrayShareEvent {

    public static final String TYPE_LIVE = "type_live";
    public static final String TYPE_HOT = "type_hot";
    public static final String TYPE_SIMILAR = "type_similar";

    public String mType;

    public String mPrId;

    public String mContent;

    public String mFigure;

    public PrayShareEvent(String type) {
        mType = type;
    }

    public void sharePray(String id, String content, String figure) {
        this.mPrId = id;
        this.mContent = content;
        this.mFigure = figure;
    }

}
