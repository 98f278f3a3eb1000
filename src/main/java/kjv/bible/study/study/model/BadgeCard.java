/*
 * Immutable pairing of a study id with its title, both set only in the constructor and read
 * through getters.
 */
package kjv.bible.study.study.model;

public class BadgeCard {

    private int studyId;
    private String studyTitle;

    public BadgeCard(int studyId, String studyTitle) {
        this.studyId = studyId;
        this.studyTitle = studyTitle;
    }

    public int getStudyId() {
        return studyId;
    }

    public String getStudyTitle() {
        return studyTitle;
    }
}
