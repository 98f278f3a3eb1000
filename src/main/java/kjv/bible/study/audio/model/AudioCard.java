/*
 * Holds what one audio card shows and where its data comes from: title and button text, summary,
 * description, three JSON references, a weight and a pro flag. It extends BaseCard as a plain bean
 * with one getter and setter per field and no checks between them.
 */
package kjv.bible.study.audio.model;

import kjv.bible.study.study.model.BaseCard;

public class AudioCard extends BaseCard {


    /**
     * audioId is meant to hold one of these two values, but setAudioId accepts any int.
     */
    public static final int AUDIO_ID_MORNING = 1;
    public static final int AUDIO_ID_NIGHT = 2;

    private int audioId;//1晨读，2晚课
    private String audioTitle;
    private String audioBtn;
    private String summary;
    private String description;
    /**
     * jsonFile, jsonUrl and serverJsonFile are kept side by side; this class neither relates nor
     * checks them, so each may be null independently.
     */
    private String jsonFile;
    private String jsonUrl;

    private String serverJsonFile;

    /**
     * Stored exactly as given, with no range check; nothing in this class orders cards by it.
     */
    private int weight;
    private boolean isProVersion;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioBtn() {
        return audioBtn;
    }

    public void setAudioBtn(String audioBtn) {
        this.audioBtn = audioBtn;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isProVersion() {
        return isProVersion;
    }

    /**
     * The getter is isProVersion and the setter setProVersion, so bean tools see a boolean
     * property named proVersion.
     */
    public void setProVersion(boolean proVersion) {
        isProVersion = proVersion;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getServerJsonFile() {
        return serverJsonFile;
    }

    public void setServerJsonFile(String serverJsonFile) {
        this.serverJsonFile = serverJsonFile;
    }
}
