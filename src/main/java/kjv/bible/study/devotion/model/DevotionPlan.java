package kjv.bible.study.devotion.model;

import java.io.Serializable;

/**
 * One reading of a devotion day. contentType "verse" holds a passage (title is its reference, ari
 * its location) and "devotion" holds the day's devotional text.
 */
public class DevotionPlan implements Serializable {
    private int devotionId;
    private int planId;
    private String title;
    private String content;
    private String contentType;
    private String ari;
    private int ariInt;

    public int getDevotionId() {
        return devotionId;
    }

    public void setDevotionId(int devotionId) {
        this.devotionId = devotionId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getAri() {
        return ari;
    }

    public int getAriInt() {
        return ariInt;
    }
}
