/*
 * Holds one public int scale value given at construction.
 */
package kjv.bible.study.eventbus;

public class WebViewAboutEvent {

    public int mScale;

    public WebViewAboutEvent(int scale) {
        mScale = scale;
    }
}
