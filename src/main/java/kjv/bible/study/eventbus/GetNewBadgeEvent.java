/*
 * Holds an immutable badge id, exposed through a getter and shown by toString.
 */
package kjv.bible.study.eventbus;

/**
 * 获取到新的徽章
 */

public class GetNewBadgeEvent {

    private String mBadgeId;

    public GetNewBadgeEvent(String badgeId) {
        mBadgeId = badgeId;
    }

    public String getBadgeId() {
        return mBadgeId;
    }

    /**
     * Example: id "a1" prints as GetNewBadgeEvent{mBadgeId='a1'}, and a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "GetNewBadgeEvent{" +
                "mBadgeId='" + mBadgeId + '\'' +
                '}';
    }
}
