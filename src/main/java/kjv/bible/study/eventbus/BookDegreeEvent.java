/*
 * Holds one int degree value, set by the constructor and public.
 */
package kjv.bible.study.eventbus;

public class BookDegreeEvent {

    public int mDegree;

    public BookDegreeEvent(int degree) {
        mDegree = degree;
    }
}
