/*
 * Holds one card's plan fields, read and written through plain accessors, plus the rule for
 * whether the card is tied to a given ari. BaseJsonConfigManager saves this card's downloaded JSON
 * in the "book" folder under the name from getJsonFile, after fetching it from getJsonUrl. The
 * integer constants define ten plan ids, numbered one through ten.
 */
package kjv.bible.study.manager;

import com.minovex.kjvread.utils.Ari;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

import kjv.bible.study.study.model.BaseCard;

public class BibleCard extends BaseCard {
    /**
     * BIBLE_CARD_COUNT matches the ten ids that follow, which run from 1 to 10 with no gaps.
     */
    public static final int BIBLE_CARD_COUNT = 10;
    public static final int BIBLE_ID_364_BIBLE = 1;
    public static final int BIBLE_ID_ACTS = 2;
    public static final int BIBLE_ID_GOSPEL = 3;
    public static final int BIBLE_ID_TESTAMENT = 4;
    public static final int BIBLE_ID_MARK = 5;
    public static final int BIBLE_ID_MATTHEW = 6;
    public static final int BIBLE_ID_ROMANS = 7;
    public static final int BIBLE_ID_REVELATION = 8;
    public static final int BIBLE_ID_PROVERBS = 9;
    public static final int BIBLE_ID_MOSES = 10;

    private int planId;
    private String planName;
    private String summary;
    private String description;
    private String shortName;
    private String jsonFile;

    private boolean staticDay;
    private int totalDays;
    private String original;
    private int weight;
    private boolean isProVersion;

    private String challengeImgUrl;

    private String jsonUrl;

    private boolean isRelated;
    // 该书籍仅仅在以下某些case下展示
    private ArrayList<Integer> relatedWithBook;


    public int getPlanId() {
        return planId;
    }

    public void setPlanId(final int planId) {
        this.planId = planId;
    }

    /**
     * Most string getters return "" instead of null, so callers can use the value without a check.
     * getShortName and getOriginal return the raw field and may return null.
     */
    public String getPlanName() {
        return planName == null ? "" : planName;
    }

    public void setPlanName(final String planName) {
        this.planName = planName;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Never null, so BaseJsonConfigManager's null check on the file name never fires for book
     * cards; an unset name gives the empty string.
     */
    public String getJsonFile() {
        return jsonFile == null ? "" : jsonFile;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    public void setJsonFile(final String jsonFile) {
        this.jsonFile = jsonFile;
    }

    public boolean isStaticDay() {
        return staticDay;
    }

    public void setStaticDay(final boolean staticDay) {
        this.staticDay = staticDay;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(final int totalDays) {
        this.totalDays = totalDays;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(final int weight) {
        this.weight = weight;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(final String original) {
        this.original = original;
    }

    public boolean isProVersion() {
        return isProVersion;
    }

    public void setProVersion(final boolean proVersion) {
        isProVersion = proVersion;
    }

    public String getChallengeImgUrl() {
        return challengeImgUrl == null ? "" : challengeImgUrl;
    }

    public void setChallengeImgUrl(final String challengeImgUrl) {
        this.challengeImgUrl = challengeImgUrl;
    }

    public String getJsonUrl() {
        return jsonUrl == null ? "" : jsonUrl;
    }

    public void setJsonUrl(final String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public ArrayList<Integer> getRelatedWithBook() {
        return relatedWithBook;
    }

    public void setRelatedWithBook(final ArrayList<Integer> relatedWithBook) {
        this.relatedWithBook = relatedWithBook;
    }

    /**
     * True only when ari is non-negative, relatedWithBook has entries, and the list contains the
     * value Ari.toBook returns for ari. A null list, an empty list or a negative ari gives false.
     * The int is boxed, so contains compares by Integer value.
     */
    public boolean isRelatedWithThis(final int ari) {
        boolean isRelated = false;
        if (ari >= 0 && !CollectionUtil.isEmpty(relatedWithBook)) {
            final int bookAri = Ari.toBook(ari);
            isRelated = relatedWithBook.contains(bookAri);
        }

        return isRelated;
    }

    /**
     * The flag is set only through setIsRelated and is not derived from relatedWithBook.
     */
    public boolean isRelated() {
        return isRelated;
    }

    public void setIsRelated(final boolean shouldShowRelated) {
        this.isRelated = shouldShowRelated;
    }
}
