/*
 * Empty marker class carrying nothing beyond its type.
 */
package kjv.bible.study.eventbus;

public class UploadUserRecordEvent {
    public UploadUserRecordEvent() {

    }
}
