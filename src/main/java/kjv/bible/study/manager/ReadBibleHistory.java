/*
 * Holds the mutable state of one reading plan: the study it belongs to, day counts, a set of
 * string keys for what has been read, whether it has started, a difficulty and a start time.
 * Fields are plain getters and setters; only the difficulty is derived, limited by getEasyDegree
 * to the three declared degrees.
 */
package kjv.bible.study.manager;

import java.util.HashSet;

public class ReadBibleHistory {
    public static int EASY_DEGREE_EASY = 1;
    public static int EASY_DEGREE_MIDDLE = 2;
    public static int EASY_DEGREE_HARD = 3;

    private int studyId;
    private int studyDays;
    private int totalDays;
    /**
     * Null until setEasyDegree's sibling setter runs; the getter hands back this same set, so
     * changes through it alter this history.
     */
    private HashSet<String> readBibleArray;
    private boolean isHasStart = false;
    private int easyDegree;
    private long startTime;

    public HashSet<String> getReadBibleArray() {
        return readBibleArray;
    }

    public void setReadBibleArray(HashSet<String> readBibleArray) {
        this.readBibleArray = readBibleArray;
    }

    public int getStudyId() {
        return studyId;
    }

    public void setStudyId(int studyId) {
        this.studyId = studyId;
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

    // Out-of-range values fall back to the middle degree
    public int getEasyDegree() {
        // A new history keeps the field at 0 and so reports 2; a stored 5 also reports 2 while the
        // field still holds 5.
        return easyDegree > 0 && easyDegree <= 3 ? easyDegree : EASY_DEGREE_MIDDLE;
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
