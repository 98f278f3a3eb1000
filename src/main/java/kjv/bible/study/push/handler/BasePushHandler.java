/*
 * Template for handling one push's data map. parsePushData stores the title and content, logs the
 * map, and calls handle only when the subclass's isValidate accepts it. mTitle and mContent are
 * set before either hook runs, so subclasses can read them there.
 */
package kjv.bible.study.push.handler;

import android.content.Context;

import java.util.Map;

/**
 * push处理器基类.
 */

public abstract class BasePushHandler {

    protected String mTitle;
    protected String mContent;

    /**
     * 处理推送
     */
    public void parsePushData(Context context, Map<String, String> map) {
        // A null or empty map returns here, leaving mTitle and mContent as an earlier push left
        // them.
        if (map == null || map.size() == 0) {
            return;
        }
        mTitle = map.get("title");
        mContent = map.get("content");
        // Missing keys become empty strings, so subclasses never see null text.
        if (mTitle == null) {
            mTitle = "";
        }
        if (mContent == null) {
            mContent = "";
        }
        printPushData(map);
        if (isValidate(map)) {
            handle(context, map);
        }
    }

    public abstract void printPushData(Map<String, String> map);

    public abstract boolean isValidate(Map<String, String> map);

    public abstract void handle(Context context, Map<String, String> map);

}
