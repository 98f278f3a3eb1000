/*
 * An empty class without fields; only its type carries meaning.
 */
package kjv.bible.study.eventbus.pray;

public class PrayStateChangeEvent {
}
