package kjv.bible.study.audio.model;

import java.io.Serializable;

/**
 * One morning or evening audio message of the audio JSON files. audioId (1 morning, 2 night) and
 * pushDate are not in the JSON; AudioManager sets them.
 */
public class AudioInfo implements Serializable {
    private int audioId;
    private String audioInfoId;
    private String audioTitle;
    private String audioUrl;
    private String content;
    private String reference;
    private String verse;
    private long pushDate;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioInfoId() {
        return audioInfoId;
    }

    public String getAudioTitle() {
        return audioTitle == null ? "" : audioTitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getReference() {
        return reference == null ? "" : reference;
    }

    public String getVerse() {
        return verse == null ? "" : verse;
    }

    public long getPushDate() {
        return pushDate;
    }

    public void setPushDate(long pushDate) {
        this.pushDate = pushDate;
    }
}
