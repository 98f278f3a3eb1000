/*
 * Records check-in progress for one audio item: a day count against a total, when check-ins began,
 * whether any happened, and a list of pushed AudioInfo items. It is Serializable, so an instance
 * can be written out whole.
 */
package kjv.bible.study.audio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioHistory implements Serializable {

    private int audioId;//1晨读，2晚课
    private String audioTitle;

    /**
     * studyDays and totalDays are set independently; nothing here keeps studyDays at or below
     * totalDays.
     */
    private int studyDays;
    private int totalDays;
    /**
     * Stays 0 until setStartTime is called.
     */
    private long startTime;//开始打卡时间
    private boolean isHasStart = false;//是否打过卡

    /**
     * Null until set; the getter hands back this same list, so changes through it alter the
     * history, and serialising the history also serialises its AudioInfo elements.
     */
    private ArrayList<AudioInfo> pushAudioArray;

    public ArrayList<AudioInfo> getPushAudioArray() {
        return pushAudioArray;
    }

    public void setPushAudioArray(ArrayList<AudioInfo> pushAudioArray) {
        this.pushAudioArray = pushAudioArray;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public boolean isHasStart() {
        return isHasStart;
    }

    public void setHasStart(boolean hasStart) {
        isHasStart = hasStart;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
