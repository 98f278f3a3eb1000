/*
 * Describes one study as a BaseCard with mutable properties: id, title, summary, description,
 * total days, right and bottom line flags, source text, JSON file and URL, challenge image,
 * weight, color and a pro flag. Both constructors set the id, title and total days, and the longer
 * one also sets the two line flags. Every other field keeps its default until its setter runs.
 * Most string getters turn a null field into an empty string so callers can skip null checks.
 * getOriginal is the exception and returns the field exactly as stored.
 */
package kjv.bible.study.study.model;

public class StudyCard extends BaseCard {

    public static final int STUDY_COUNT = 14;
    /**
     * Study ids are fixed ints numbered consecutively from 1 (faith) to 19 (honor), and each
     * constant gives the number for one study.
     */
    public static final int STUDY_ID_FAITH = 1;
    public static final int STUDY_ID_PRAYER = 2;
    public static final int STUDY_ID_FORGIVENESS = 3;
    public static final int STUDY_ID_WORK = 4;
    public static final int STUDY_ID_WISDOM = 5;
    public static final int STUDY_ID_GRACE = 6;
    public static final int STUDY_ID_LOVE = 7;
    public static final int STUDY_ID_TRUST = 8;
    public static final int STUDY_ID_ANGER = 9;
    public static final int STUDY_ID_ANXIETY = 10;
    public static final int STUDY_ID_ENCOURAGE = 11;
    public static final int STUDY_ID_PURPOSE = 12;
    public static final int STUDY_ID_SUFFERING = 13;
    public static final int STUDY_ID_WORSHIP = 14;
    public static final int STUDY_ID_ANSWER = 15;
    public static final int STUDY_ID_HUMILITY = 16;
    public static final int STUDY_ID_ABLE = 17;
    public static final int STUDY_ID_FAITHFULNESS = 18;
    public static final int STUDY_ID_HONOR = 19;
    private int studyId;
    private String studyTitle;
    private String summary;
    private int totalDays;
    private boolean isShowRightLine;
    private boolean isShowBottomLine;
    private String description;
    private String original;
    private String jsonFile;
    private String challengeImgUrl;
    private int weight;
    private int color;
    /**
     * isProVersion stays false until setProVersion is called, because neither constructor takes
     * it.
     */
    private boolean isProVersion;
    private String jsonUrl;

    /**
     * Leaves both line flags and isProVersion false, weight and color at 0, and every other string
     * field null.
     */
    public StudyCard(int studyId, String studyTitle, int totalDays) {
        this.studyId = studyId;
        this.studyTitle = studyTitle;
        this.totalDays = totalDays;
    }

    /**
     * Works like the three-argument constructor but also sets the right and bottom line flags
     * explicitly.
     */
    public StudyCard(int studyId, String studyTitle, int totalDays, boolean isShowRightLine, boolean isShowBottomLine) {
        this.studyId = studyId;
        this.studyTitle = studyTitle;
        this.totalDays = totalDays;
        this.isShowRightLine = isShowRightLine;
        this.isShowBottomLine = isShowBottomLine;
    }

    public int getStudyId() {
        return studyId;
    }

    public void setStudyId(int studyId) {
        this.studyId = studyId;
    }

    /**
     * Returns "" instead of null: a card built with a null title yields "" here while the field
     * itself stays null.
     */
    public String getStudyTitle() {
        return studyTitle == null ? "" : studyTitle;
    }

    public void setStudyTitle(String studyTitle) {
        this.studyTitle = studyTitle;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public boolean isShowRightLine() {
        return isShowRightLine;
    }

    public void setShowRightLine(boolean showRightLine) {
        isShowRightLine = showRightLine;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJsonFile() {
        return jsonFile == null ? "" : jsonFile;
    }

    public void setJsonFile(String jsonFile) {
        this.jsonFile = jsonFile;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Unlike the other string getters, this returns null when original was never set, so callers
     * must check for null.
     */
    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getChallengeImgUrl() {
        return challengeImgUrl == null ? "" : challengeImgUrl;
    }

    public void setChallengeImgUrl(String challengeImgUrl) {
        this.challengeImgUrl = challengeImgUrl;
    }

    public boolean isProVersion() {
        return isProVersion;
    }

    public void setProVersion(boolean proVersion) {
        isProVersion = proVersion;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getJsonUrl() {
        return jsonUrl == null ? "" : jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }
}
