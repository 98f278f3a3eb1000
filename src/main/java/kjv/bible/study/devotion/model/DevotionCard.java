/*
 * Holds one devotion category's metadata as plain bean properties on top of BaseCard.
 * DevotionCategoryActivity receives one through an intent extra and uses its id to look up the
 * devotions to list and its title for the toolbar. Only the title and description getters replace
 * null with an empty string; the others return their fields as stored.
 */
package kjv.bible.study.devotion.model;

import kjv.bible.study.study.model.BaseCard;

public class DevotionCard extends BaseCard {
    /**
     * Key that DevotionCategoryActivity passes to DevotionManager.getDevotionInfoList when it
     * builds its list.
     */
    private int devotionId;
    private String devotionTitle;
    private String summary;
    private String description;
    private String jsonFile;
    private boolean staticDay;
    private int totalDays;
    private int weight;
    private String jsonUrl;
    private boolean isProVersion;
    private String original;

    public int getDevotionId() {
        return devotionId;
    }

    public void setDevotionId(int devotionId) {
        this.devotionId = devotionId;
    }

    public String getDevotionTitle() {
        // Returns "" instead of null, so this getter never hands a null title to callers such as
        // setToolBarTitle and Analyze.trackUI.
        return devotionTitle == null ? "":devotionTitle;
    }

    public void setDevotionTitle(String devotionTitle) {
        this.devotionTitle = devotionTitle;
    }

    public String getSummary() {
        // Unlike the title and description, the summary can come back null.
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        // A null description is read back as "".
        return description==null ? "":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJsonFile() {
        return jsonFile;
    }

    public void setJsonFile(String jsonFile) {
        this.jsonFile = jsonFile;
    }

    public boolean isStaticDay() {
        return staticDay;
    }

    public void setStaticDay(boolean staticDay) {
        this.staticDay = staticDay;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public boolean isProVersion() {
        return isProVersion;
    }

    public void setProVersion(boolean proVersion) {
        // Backing field for isProVersion; the setter takes the name without the is prefix.
        isProVersion = proVersion;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
