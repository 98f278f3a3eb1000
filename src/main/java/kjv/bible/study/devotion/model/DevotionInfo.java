package kjv.bible.study.devotion.model;

import java.util.List;

import kjv.bible.study.study.model.BaseCard;

/**
 * One plan of a devotion category, parsed from the category's JSON file. planList holds one inner
 * list of readings per day. devotionId is not in the JSON; DevotionManager stamps it after
 * parsing.
 */
public class DevotionInfo extends BaseCard {
    private int devotionId;
    private int planId;
    private String title;
    private String description;
    private String original;
    private List<List<DevotionPlan>> planList;

    public int getDevotionId() {
        return devotionId;
    }

    public void setDevotionId(int devotionId) {
        this.devotionId = devotionId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getOriginal() {
        return original;
    }

    public List<List<DevotionPlan>> getPlanList() {
        return planList;
    }
}
