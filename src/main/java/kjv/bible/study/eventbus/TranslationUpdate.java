/*
 * Field-less marker class; the type alone conveys the message.
 */
package kjv.bible.study.eventbus;

public class TranslationUpdate {

    public TranslationUpdate() {

    }
}
