/*
 * Holds one public string id given at construction.
 */
package kjv.bible.study.eventbus;

public class MarkBreadEvent {

    public String breadId;

    public MarkBreadEvent(String id) {
        breadId = id;
    }
}
