/*
 * Holds one int result, meant to be UNBIND_SERVICE (1) or REBIND_SERVICE (2).
 */
package kjv.bible.study.eventbus;

public class StopMusicEvent {

    public static final int UNBIND_SERVICE = 1;
    public static final int REBIND_SERVICE = 2;

    public int result = 0;

    public StopMusicEvent(int res) {
        result = res;
    }
}
