/*
 * Holds one boolean open flag, set by the constructor.
 */
package kjv.bible.study.eventbus;

public class StudyOpenCloseEvent {
    public boolean isOpen = false;

    public StudyOpenCloseEvent(boolean open) {
        isOpen = open;
    }
}
