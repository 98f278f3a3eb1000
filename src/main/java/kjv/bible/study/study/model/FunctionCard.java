/*
 * Describes one configurable card through public mutable fields: id, title, content and button
 * text, an action name with its index and parameter, a figure, weights and display flags. The
 * no-argument constructor leaves every string null. The two other constructors fill the id, texts,
 * action and action index, and the longer one also sets figure.
 */
package kjv.bible.study.study.model;

public class FunctionCard {
    /**
     * Holds a fixed set of action names as plain strings, and nothing in this class checks the
     * action field against them.
     */
    public static final String[] SUPPOSE_ACTION = new String[]{"open_url_out", "action_open_discover_detail"
            , "action_open_study_bible", "action_open_study_verse", "action_open_pro_purchase_page", "action_invite_friend"};
    public int weight;
    public boolean isFeature;
    public String id, actionParam, figure, title, content, button, action;
    /**
     * Field initializers run before every constructor body, so each card starts with isMustShow
     * false, isShowTitle true and actionIndex 0 unless a constructor argument or a later
     * assignment changes them.
     */
    public boolean isMustShow = false;
    public boolean isShowTitle = true;
    public int actionIndex = 0;
    public int weightAfterFinishAPlan;

    public FunctionCard() {
    }

    public FunctionCard(String id, String title, String content, String button, String action, int actionIndex) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.button = button;
        this.action = action;
        this.actionIndex = actionIndex;
    }

    public FunctionCard(String id, String title, String content, String button, String action, int actionIndex, String figure) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.button = button;
        this.action = action;
        this.actionIndex = actionIndex;
        this.figure = figure;
    }

    @Override
    public String toString() {
        return "FunctionCard{" +
                "weight=" + weight +
                ", id='" + id + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", figure='" + figure + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", button='" + button + '\'' +
                ", action='" + action + '\'' +
                ", isMustShow=" + isMustShow +
                ", isShowTitle=" + isShowTitle +
                ", actionIndex=" + actionIndex +
                '}';
    }
}
