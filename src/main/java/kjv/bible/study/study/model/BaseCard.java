package kjv.bible.study.study.model;

import java.io.Serializable;

/**
 * Common base of the study cards (verse, book, devotion, audio, quiz). The start time orders the
 * plans in progress.
 */
public abstract class BaseCard implements Serializable {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
