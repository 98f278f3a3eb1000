/*
 * Holds one int type, expected to be TYPE_VERSE (0) or TYPE_BOOK (1).
 */
package kjv.bible.study.eventbus;

public class FavoriteGuideEvent {

    public static final int TYPE_VERSE = 0;
    public static final int TYPE_BOOK = 1;

    public int mType;

    public FavoriteGuideEvent(int type) {
        mType = type;
    }

}
