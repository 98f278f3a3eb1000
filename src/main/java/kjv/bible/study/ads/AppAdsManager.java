/*
 * Lists the ad positions, reads a show-immediately flag from the ads library's app config JSON,
 * and classifies ad unit IDs by their text.
 */
package kjv.bible.study.ads;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import java.util.regex.Pattern;

public class AppAdsManager {

    /**
     * AppInitConfig returns this array as the positions the ads library supports.
     */
    static String[] SUPPORTED_POSITIONS = new String[]{
            "splash",
            "studyDetail",
            "studyDetail1",
            "studyDetail2",
            "readDetail1",
            "readDetail2",
            "readDetail3",
            "devotionDetail1",
            "studyResult",
            "studyResultReplace",
            "morningNight",
            "featuredVerse",
    };

    static String[] WHITE_LIST_WITHOUT_SHOW_INTERVAL = new String[]{
            "splash",
    };

    static Pattern fbMatches = Pattern.compile("[0-9]+_[0-9]+");


    /**
     * Yields false when the JSON fails to parse, parses to null or lacks the flag, because
     * exceptions are swallowed and the field defaults to false.
     */
    public static boolean isShowAdImmediately() {
        boolean result = false;
        String json = AdsManager.getAppConfigJson();
        KLog.e("ads", json);
        try {
            AppConfigObject appConfigObject = GsonUtil.fromJson(json, AppConfigObject.class);
            if (appConfigObject != null) {
                result = appConfigObject.isShowAdImmediately;
            }
        } catch (Exception ignore) {
        }


        return result;
    }


    /**
     * The tests run in order, and the last one needs digits, an underscore and digits: "123_456"
     * gives "fb", but "123_456x" gives "unknow" because matches() needs the whole string to fit.
     */
    public static String getAdType(String adId) {
        String result;
        if (TextUtil.isEmpty(adId)) {
            result = "empty";
        } else if (adId.contains("ca-app-pub")) {
            result = "admob";
        } else if (adId.contains("ca-mb-app-pub")) {
            result = "adx";
        } else {
            boolean matches = fbMatches.matcher(adId).matches();

            result = matches ? "fb" : "unknow";
        }
        return result;
    }

    private static class AppConfigObject {
        private boolean isShowAdImmediately = false;
    }
}
