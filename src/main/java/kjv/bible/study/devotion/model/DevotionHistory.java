/*
 * Serializable record of progress through one study plan. It holds the plan's id and title, the
 * days done out of the total, whether the plan has started, a difficulty number, a start time and
 * a set of read-passage keys. It is a plain bean: nothing here keeps studyDays within totalDays or
 * fills the set.
 */
package kjv.bible.study.devotion.model;

import java.io.Serializable;
import java.util.HashSet;

public class DevotionHistory implements Serializable {
    private String studyId;//计划ID
    private String studyTitle;
    private int studyDays;//学习了几天
    private int totalDays;
    /**
     * Starts false, so a new record counts as not started until setHasStart(true) is called.
     */
    private boolean isHasStart = false;
    private int easyDegree;
    private long startTime;
    /**
     * Because it is a HashSet, a key added twice is stored once. It stays null until
     * setReadBibleArray is called.
     */
    private HashSet<String> readBibleArray;

    public HashSet<String> getReadBibleArray() {
        return readBibleArray;
    }

    public void setReadBibleArray(HashSet<String> readBibleArray) {
        this.readBibleArray = readBibleArray;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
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

    public int getEasyDegree() {
        return easyDegree;
    }

    public void setEasyDegree(int easyDegree) {
        this.easyDegree = easyDegree;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
