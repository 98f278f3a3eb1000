/*
 * Marker class with no fields; receivers match it by type.
 */
package kjv.bible.study.eventbus;

public class StudyStateChangeEvent {

    public StudyStateChangeEvent() {

    }
}
