/*
 * Holds one public URL string given at construction.
 */
package kjv.bible.study.eventbus;

public class UpdateLockBgEvent {
    public String lockBgUrl;

    public UpdateLockBgEvent(String url) {
        lockBgUrl = url;
    }
}
