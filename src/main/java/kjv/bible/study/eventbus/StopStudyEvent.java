/*
 * Holds one public int type value given at construction.
 */
package kjv.bible.study.eventbus;

public class StopStudyEvent {

    public int mType;


    public StopStudyEvent(int type) {
        mType = type;
    }
}
