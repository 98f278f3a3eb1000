/*
 * Empty marker class; it has no fields and only the default constructor.
 */
package kjv.bible.study.eventbus;

public class DialogShowEvent {
}
