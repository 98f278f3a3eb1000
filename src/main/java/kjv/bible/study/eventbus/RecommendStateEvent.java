/*
 * Marker class with no data, distinguished only by type.
 */
package kjv.bible.study.eventbus;

public class RecommendStateEvent {

    public RecommendStateEvent() {

    }
}
