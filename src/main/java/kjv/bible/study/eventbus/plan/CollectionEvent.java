/*
 * An empty class that carries no data; only its type matters.
 */
package kjv.bible.study.eventbus.plan;

public class CollectionEvent {
}
