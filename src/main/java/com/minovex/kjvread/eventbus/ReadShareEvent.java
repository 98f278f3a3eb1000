/*
 * Event holding a title and content, filled through setters that return this so calls can be
 * chained, as in new ReadShareEvent().setTitle(t).setContent(c).
 */
package com.minovex.kjvread.eventbus;

public class ReadShareEvent {
    public String mTitle;
    public String mContent;

    public ReadShareEvent setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public ReadShareEvent setContent(String content) {
        this.mContent = content;
        return this;
    }
}
