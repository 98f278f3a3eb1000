/*
 * Serializable title holder with one public string per language code, filled from outside. Its
 * lookup picks the string whose field name matches the device's current locale language and falls
 * back to the English field. getLocalTitleAndDesc only reads the fields and never changes them.
 */
package com.minovex.kjvread.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class MultiLanguageTitle implements Serializable {

    public String de;
    public String en;
    public String zh;
    public String in;
    public String ru;
    public String pt;
    public String es;
    public String fr;
    public String it;
    public String ms;

    @Override
    public String toString() {
        return "MultiLanguageTitle{" +
                "de='" + de + '\'' +
                ", en='" + en + '\'' +
                ", zh='" + zh + '\'' +
                ", in='" + in + '\'' +
                ", ru='" + ru + '\'' +
                ", pt='" + pt + '\'' +
                ", es='" + es + '\'' +
                ", fr='" + fr + '\'' +
                ", it='" + it + '\'' +
                ", ms='" + ms + '\'' +
                '}';
    }

    /**
     * Reads the language from the resources configuration's locale and maps its code to the field
     * of the same name. For example, a locale language of "pt" returns pt, and an empty language
     * returns en directly.
     */
    public String getLocalTitleAndDesc(Context context) {

        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String lang;
        if (TextUtils.isEmpty(locale.getLanguage())) {
            lang = en;
        } else {
            switch (locale.getLanguage()) {
                case "de": {
                    lang = de;
                }
                break;
                case "en": {
                    lang = en;
                }
                break;
                case "zh": {
                    lang = zh;
                }
                break;
                case "in": {
                    lang = in;
                }
                break;
                case "ru": {
                    lang = ru;
                }
                break;
                case "pt": {
                    lang = pt;
                }
                break;
                case "es": {
                    lang = es;
                }
                break;
                case "fr": {
                    lang = fr;
                }
                break;
                case "it": {
                    lang = it;
                }
                break;
                case "ms": {
                    lang = ms;
                }
                break;
                // Any code outside the ten listed, such as "ja", falls back to en.
                default: {
                    lang = en;
                }
            }
            // A matched language whose field is null or empty also falls back to en. The result
            // can be null or empty only when en itself is.
            if (TextUtils.isEmpty(lang)) {
                lang = en;
            }
        }
        return lang;
    }
}
