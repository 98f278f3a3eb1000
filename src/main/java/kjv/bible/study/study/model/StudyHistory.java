/*
 * Serializable record of progress in one study: its id and title, days done and total days,
 * whether it has started, its start time, and sets of liked and read verse keys. No constructor
 * sets anything, so a new instance has null sets, zero counts, a false start flag and a start time
 * of 0 until setters run. Every field, including the set contents, goes into its serialized form.
 */
package kjv.bible.study.study.model;

import java.io.Serializable;
import java.util.HashSet;

public class StudyHistory implements Serializable {
    /**
     * The getters return the stored sets themselves, so adding to a returned set changes this
     * history directly.
     */
    private HashSet<String> likeVerseArray;
    private HashSet<String> readVerseArray;
    private int studyId;
    private String studyTitle;
    private int studyDays;
    private int totalDays;
    private boolean isHasStart = false;
    private long startTime;

    public HashSet<String> getLikeVerseArray() {
        return likeVerseArray;
    }

    public void setLikeVerseArray(HashSet<String> likeVerseArray) {
        this.likeVerseArray = likeVerseArray;
    }

    public HashSet<String> getReadVerseArray() {
        return readVerseArray;
    }

    public void setReadVerseArray(HashSet<String> readVerseArray) {
        this.readVerseArray = readVerseArray;
    }

    public int getStudyId() {
        return studyId;
    }

    public void setStudyId(int studyId) {
        this.studyId = studyId;
    }

    public String getStudyTitle() {
        return studyTitle;
    }

    public void setStudyTitle(String studyTitle) {
        this.studyTitle = studyTitle;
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
