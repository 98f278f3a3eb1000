/*
 * Mutable holder for content, title, date and image URL strings, filled through chainable setters.
 * Any field left unset stays null.
 */
package kjv.bible.study.eventbus;

public class ReadShareEvent {
    public String mContent;
    public String mTitle;
    public String date;
    public String imgUrl;

    public ReadShareEvent() {
    }

    /**
     * Each setter returns this, so calls chain, for example new
     * ReadShareEvent().setTitle(t).setContent(c).
     */
    public ReadShareEvent setContent(String content) {
        mContent = content;
        return this;
    }

    public ReadShareEvent setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ReadShareEvent setDate(String date) {
        this.date = date;
        return this;
    }

    public ReadShareEvent setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
