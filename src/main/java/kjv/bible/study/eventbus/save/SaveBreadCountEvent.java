/*
 * An empty class with no data; its type is its only content.
 */
package kjv.bible.study.eventbus.save;

public class SaveBreadCountEvent {
}
