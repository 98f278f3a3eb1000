/*
 * Serializable verse entry with public fields for the reference, text, image, prayer, thoughts,
 * source URL, favorite flag and study id.
 */
package kjv.bible.study.study.model;

import com.minovex.ab.Utils;

import java.io.Serializable;

public class StudyVerse implements Serializable {
    public String ari;
    public String date;
    public String img;
    public String reference;
    public String verse;
    public String prayer;
    public String thoughts;
    public String originalUrl;
    public boolean isFavorite = false;
    public int studyId;

    /**
     * Passes originalUrl followed by verse to Utils.md5. A null field is concatenated as the text
     * "null", and two entries with the same URL and verse text get the same id.
     */
    public String getStudyVerseId() {
        return Utils.md5(originalUrl + verse);
    }

    @Override
    public String toString() {
        return "StudyVerse{" +
                "reference='" + reference + '\'' +
                ", img='" + img + '\'' +
                ", verse='" + verse + '\'' +
                ", prayer='" + prayer + '\'' +
                ", thoughts='" + thoughts + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", isFavorite=" + isFavorite +
                '}';
    }
}
