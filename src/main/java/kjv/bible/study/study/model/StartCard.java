/*
 * Records a study id and a day count, both set once in the constructor and read through getters,
 * with a today-finished flag stored alongside them.
 */
package kjv.bible.study.study.model;

public class StartCard {

    private int studyId;
    private int studyDays;
    private boolean isTodayFinish = false;


    public StartCard(int studyId, int studyDays, boolean isTodayFinish) {
        this.studyId = studyId;
        this.studyDays = studyDays;
        this.isTodayFinish = isTodayFinish;
    }

    public int getStudyId() {
        return studyId;
    }

    public int getStudyDays() {
        return studyDays;
    }

}
