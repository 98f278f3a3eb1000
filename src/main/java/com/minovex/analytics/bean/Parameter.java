/*
 * Collects the device, app, locale and identifier fields that the analytics SDK reports, reading
 * most of them once in the constructor, which needs DataSDK.getContext() to be available. Install
 * times, FCM token, advertiser id, promotion and the last sent snapshot are kept in Preferences.
 * Each set...IfNeed method updates one field, stores it and calls
 * DataSDK.getInstance().sendBaseParameter() only when the value has changed. The snapshot check
 * serializes the object with Gson, compares the stored copy with DataSDK.getParameter() and sends
 * again when they differ or when nothing is stored yet.
 */
package com.minovex.analytics.bean;

import android.os.Build;

import com.minovex.ab.Utils;
import com.minovex.analytics.DataSDK;
import com.minovex.analytics.utils.TokenUtil;
import com.minovex.library.base.AppUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.LocaleUtil;
import com.minovex.library.base.NetWorkUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Parameter implements Serializable {

    /**
     * The constructor overwrites every field below except sdkVer and platform, which keep these
     * initial values.
     */
    public String token = "defaultToken";
    public String appId = "defaultAppId";
    public String packageName = "defaultPackageName";
    public String appVer = "defaultAppVersion";
    public String osv = "defaultOsv";
    public String network = "defaultNetwork";
    public String sdkVer = "1";
    public String platform = "Android";
    /**
     * fcmToken, gadId and promotion start as null, so their getters, called from the constructor,
     * skip the field and fall through to Preferences.
     */
    public String fcmToken = null;
    public String ip = "0.0.0.0";
    public String gadId = null;
    private String resolution = "defaultResolution";
    private String installTimeLocal = "defaultInstallTimeLocal";
    private long installTimeUTC = 0;
    private String aid = "defaultAid";
    private String brand = "defaultBrand";
    private String model = "defaultModel";
    private String country = "defaultCountry";
    private String language = "defaultLanguage";
    /**
     * default: UN_KNOW
     */
    private String promotion = null;

    public Parameter() {
        token = TokenUtil.getToken();
        appId = convertDotToLine(AppUtil.getAppPackageName());
        packageName = AppUtil.getAppPackageName();
        appVer = String.valueOf(AppUtil.getVersionCode());
        osv = android.os.Build.VERSION.RELEASE;
        // Gives "wifi" when connected over Wi-Fi, "network" for any other connection, and
        // "no_network" when offline.
        network = NetWorkUtil.isNetWorkConnected(DataSDK.getContext()) ?
                (NetWorkUtil.isWifiConnected(DataSDK.getContext()) ? "wifi" : "network") : "no_network";
        fcmToken = getFcmToken();
        ip = NetWorkUtil.getIpAddress();
        // Width comes first, then height: for example, 1080 and 2340 give "1080x2340".
        resolution = DevicesUtil.getScreenWidth(DataSDK.getContext()) + "x" + DevicesUtil.getScreenHeight(DataSDK.getContext());
        // Both install times are stored on the first run and read back afterwards, so they keep
        // the values from the first launch.
        installTimeLocal = getInstallTimeLocal();
        installTimeUTC = getInstallTimeUTC();
        aid = Utils.getAndroidId(DataSDK.getContext());
        brand = Build.BRAND;
        model = Build.MODEL;
        country = LocaleUtil.getCountry();
        language = LocaleUtil.getOtherLanguage();
        gadId = getGAdId();
        promotion = getPromotion();

        // Logs every field through toString, including the identifiers.
        KLog.d(this.toString());
    }

    /**
     * Turns "a.b.c" into "a_b_c"; an empty name gives "".
     */
    private String convertDotToLine(String string) {
        if (TextUtil.isEmpty(string)) return "";
        return string.replace(".", "_");
    }

    /**
     * Write-once: the first call stores a "yyyy-MM-dd HH:mm:ss" string, and later calls return
     * that stored string unchanged.
     */
    private String getInstallTimeLocal() {
        String installTimeLocalTemp;
        if (Preferences.contains("minovexAnalyticsInstallTimeLocal")) {
            installTimeLocalTemp = Preferences.getString("minovexAnalyticsInstallTimeLocal");
        } else {
            installTimeLocalTemp = DateUtil.getDateStringWithFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            Preferences.setString("minovexAnalyticsInstallTimeLocal", installTimeLocalTemp);
        }
        return installTimeLocalTemp;
    }

    /**
     * Follows the same write-once pattern as getInstallTimeLocal, but stores the value as a long.
     */
    private long getInstallTimeUTC() {
        long installTimeUTCTemp;
        if (Preferences.contains("minovexAnalyticsInstallTimeUTC")) {
            installTimeUTCTemp = Preferences.getLong("minovexAnalyticsInstallTimeUTC", 0);
        } else {
            // Epoch milliseconds are already UTC, whatever the device's time zone.
            Calendar cal = Calendar.getInstance();
            Date date = new Date(cal.getTimeInMillis());
            installTimeUTCTemp = date.getTime();
            Preferences.setLong("minovexAnalyticsInstallTimeUTC", installTimeUTCTemp);
        }
        return installTimeUTCTemp;
    }

    @Override
    public String toString() {
        return "Parameter{" +
                "token='" + token + '\'' +
                ", appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appVer='" + appVer + '\'' +
                ", platform='" + platform + '\'' +
                ", osv='" + osv + '\'' +
                ", network='" + network + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", fcmToken='" + fcmToken + '\'' +
                ", promotion='" + promotion + '\'' +
                ", gadId='" + gadId + '\'' +
                ", aid='" + aid + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", country='" + country + '\'' +
                ", language='" + language + '\'' +
                ", ip='" + ip + '\'' +
                ", resolution='" + resolution + '\'' +
                ", installTimeLocal='" + installTimeLocal + '\'' +
                ", installTimeUTC=" + installTimeUTC +
                '}';
    }

    //Fcm

    public void setFcmTokenAndSendToServerIfNeed(String fcmToken) {
        // Empty input is ignored without logging.
        if (!TextUtil.isEmpty(fcmToken)) {
            // getFcmToken prefers the in-memory field, so after construction this compares with
            // the current token. A different token updates memory and Preferences before the send.
            if (getFcmToken().equals(fcmToken)) {
                KLog.d("DataSDK", "fcm token is the same, do nothing");
                return;
            }
            this.fcmToken = fcmToken;
            Preferences.setString("minovexAnalyticsFcmToken", this.fcmToken);
            DataSDK.getInstance().sendBaseParameter();
        }
    }

    /**
     * Resolution order: the field, then the stored value, then "defaultFcmToken" when the stored
     * value is empty or missing.
     */
    private String getFcmToken() {
        String fcmToken;
        if (this.fcmToken != null) {
            fcmToken = this.fcmToken;
        } else if (Preferences.contains("minovexAnalyticsFcmToken")) {
            fcmToken = Preferences.getString("minovexAnalyticsFcmToken");
            if (TextUtil.isEmpty(fcmToken)) {
                fcmToken = "defaultFcmToken";
            }
        } else {
            fcmToken = "defaultFcmToken";
        }
        return fcmToken;
    }


    //GoogleAdvertiserId

    private String getGAdId() {
        String gadId;
        // Uses the same order as getFcmToken, with "defaultGadId" as the fallback.
        if (this.gadId != null) {
            gadId = this.gadId;
        } else if (Preferences.contains("minovexAnalyticsGadid")) {
            gadId = Preferences.getString("minovexAnalyticsGadid");
            if (TextUtil.isEmpty(gadId)) {
                gadId = "defaultGadId";
            }
        } else {
            gadId = "defaultGadId";
        }
        return gadId;
    }

    public void setGoogleAdvertiserIdAndSendToServerIfNeed(String googleAdvertiserId) {
        if (TextUtil.isEmpty(googleAdvertiserId)) {
            KLog.d("DataSDK", "set the google advertiser id, but it is empty, do nothing");
            return;
        } else if (getGoogleAdvertiserId().equals(googleAdvertiserId)) {
            KLog.d("DataSDK", "google advertiser id is the same, do nothing");
            return;
        }
        gadId = googleAdvertiserId;
        Preferences.setString("minovexAnalyticsGadid", gadId);
        DataSDK.getInstance().sendBaseParameter();
    }

    private String getGoogleAdvertiserId() {
        String gadId;
        if (this.gadId != null) {
            gadId = this.gadId;
        } else if (Preferences.contains("minovexAnalyticsGadid")) {
            gadId = Preferences.getString("minovexAnalyticsGadid");
            if (TextUtil.isEmpty(gadId)) {
                gadId = "defaultGoogleAdvertiserId";
            }
        } else {
            gadId = "defaultGoogleAdvertiserId";
        }
        return gadId;
    }


    //Promotion

    public void setPromotionAndSendToServerIfNeed(String promotion) {
        // There is no empty check here. Any value that differs from the current one, for example
        // "" replacing "UN_KNOW", is stored and triggers a send.
        if (getPromotion().equals(promotion)) {
            KLog.d("DataSDK", "promotion id is the same, do nothing");
            return;
        }
        this.promotion = promotion;
        Preferences.setString("minovexAnalyticsPromotion", this.promotion);
        DataSDK.getInstance().sendBaseParameter();
    }

    /**
     * An empty or missing stored value falls back to "UN_KNOW".
     */
    private String getPromotion() {
        String promotion;
        if (this.promotion != null) {
            promotion = this.promotion;
        } else if (Preferences.contains("minovexAnalyticsPromotion")) {
            promotion = Preferences.getString("minovexAnalyticsPromotion");
            if (TextUtil.isEmpty(promotion)) {
                promotion = "UN_KNOW";
            }
        } else {
            promotion = "UN_KNOW";
        }
        return promotion;
    }


    //compare

    public void sendBaseParameterIfTheDeviceInfoNotSameWithLaseTime() {
        // The snapshot of this object is taken before the comparison, so whenever a send happens
        // the stored copy becomes the current state.
        String parameter = GsonUtil.toJson(this);
        if (Preferences.contains("minovexAnalyticsParameter")) {
            String laseParameter = Preferences.getString("minovexAnalyticsParameter");
            Parameter laseObj = GsonUtil.fromJson(laseParameter, Parameter.class);
            // The stored copy is checked against DataSDK.getParameter(). A match returns without
            // writing or sending.
            if (laseObj != null && equalsObj(laseObj)) {
                return;
            }
            Preferences.setString("minovexAnalyticsParameter", parameter);
            DataSDK.getInstance().sendBaseParameter();
        } else {
            Preferences.setString("minovexAnalyticsParameter", parameter);
            DataSDK.getInstance().sendBaseParameter();
        }
    }

    private boolean equalsObj(Parameter o) {
        return o != null &&
                (o.token == null || o.token.equals(DataSDK.getParameter().token)) &&
                (o.appId == null || o.appId.equals(DataSDK.getParameter().appId)) &&
                (o.packageName == null || o.packageName.equals(DataSDK.getParameter().packageName)) &&
                (o.appVer == null || o.appVer.equals(DataSDK.getParameter().appVer)) &&
                (o.osv == null || o.osv.equals(DataSDK.getParameter().osv)) &&
                (o.network == null || o.network.equals(DataSDK.getParameter().network)) &&
                (o.sdkVer == null || o.sdkVer.equals(DataSDK.getParameter().sdkVer)) &&
                (o.platform == null || o.platform.equals(DataSDK.getParameter().platform)) &&
                (o.fcmToken == null || o.fcmToken.equals(DataSDK.getParameter().fcmToken)) &&
                (o.ip == null || o.ip.equals(DataSDK.getParameter().ip)) &&
                (o.resolution == null || o.resolution.equals(DataSDK.getParameter().resolution)) &&
                (o.installTimeLocal == null || o.installTimeLocal.equals(DataSDK.getParameter().installTimeLocal)) &&
                o.installTimeUTC == DataSDK.getParameter().installTimeUTC &&
                (o.aid == null || o.aid.equals(DataSDK.getParameter().aid)) &&
                (o.brand == null || o.brand.equals(DataSDK.getParameter().brand)) &&
                (o.model == null || o.model.equals(DataSDK.getParameter().model)) &&
                (o.country == null || o.country.equals(DataSDK.getParameter().country)) &&
                (o.language == null || o.language.equals(DataSDK.getParameter().language)) &&
                (o.gadId == null || o.gadId.equals(DataSDK.getParameter().gadId)) &&
                (o.promotion == null || o.promotion.equals(DataSDK.getParameter().promotion));
    }

}
