/*
 * Empty marker class with no fields to read.
 */
package kjv.bible.study.eventbus;

public class QuizRefreshEvent {

    public QuizRefreshEvent() {

    }
}
