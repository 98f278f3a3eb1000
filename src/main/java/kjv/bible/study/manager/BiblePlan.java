/*
 * Serializable holder for a plan id, a title, a study day, and an ari stored both as a string and
 * as an int. The two ari forms are set separately and are not kept in sync.
 */
package kjv.bible.study.manager;

import java.io.Serializable;

public class BiblePlan  implements Serializable {
    private int planId;
    private String ari;
    private String title;
    private int ariInt;
    /**
     * Stays -1 until setStudyDay is called.
     */
    private int studyDay = -1;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(final int planId) {
        this.planId = planId;
    }

    public String getAri() {
        // An unset ari returns the fixed string "0:1:1" instead of null.
        return ari == null ? "0:1:1" : ari;
    }

    public void setAri(final String ari) {
        this.ari = ari;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getAriInt() {
        return ariInt;
    }

    public void setAriInt(int ariInt) {
        this.ariInt = ariInt;
    }

    public void setStudyDay(int day){
        this.studyDay = day;
    }

    public int getStudyDay(){
        return studyDay;
    }
}
