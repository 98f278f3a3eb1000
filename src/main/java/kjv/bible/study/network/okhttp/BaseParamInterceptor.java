/*
 * Adds the same five common values (today's date, package name, version name, version code and API
 * version "1") to requests, and keeps a session cookie across responses. GET requests get them as
 * query parameters and POST requests with a form body get them as extra form fields. Every request
 * also carries them as headers, together with the stored cookie. Cookies from Set-Cookie are
 * merged into one string and saved both in the static mCookie and in Preferences under
 * "serverCookie". Because that state is static, all four clients in Api share one cookie.
 */
package kjv.bible.study.network.okhttp;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;

import java.io.IOException;
import java.util.List;

import kjv.bible.study.base.App;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

/**
 * okhttp添加公共请求参数的拦截器
 */
public final class BaseParamInterceptor implements Interceptor {
    /**
     * Computed when the class loads and computed again at the start of every request.
     */
    private static String sToday = DateUtil.getTodayString();
    /**
     * null means not yet loaded; getCookie() fills it from Preferences on first use.
     */
    private static String mCookie = null;

    private static final String Q_TODAY = "today";
    private static final String Q_APP = "app";
    private static final String Q_VERSION = "version";
    private static final String Q_VERSIONNUM = "versionNum";
    private static final String Q_APIVER = "apiVersion";

    private static String sPackageName = App.getAppPackageName();
    private static String sVersionName = App.getVersionName();
    private static String sVersionNumber = String.valueOf(App.getVersionCode());
    private static final String Q_VALUE_API = "1";

    @Override
    public Response intercept(Chain chain) throws IOException {
        sToday = DateUtil.getTodayString();
        Request oldRequest = chain.request();
        String request_method = oldRequest.method();

        Request.Builder builder = oldRequest.newBuilder();
        if ("GET".equals(request_method)) {
            HttpUrl.Builder url_builder = oldRequest.url().newBuilder();
            url_builder.addQueryParameter(Q_TODAY, sToday);
            url_builder.addQueryParameter(Q_APP, sPackageName);
            url_builder.addQueryParameter(Q_VERSION, sVersionName);
            url_builder.addQueryParameter(Q_VERSIONNUM, sVersionNumber);
            url_builder.addQueryParameter(Q_APIVER, Q_VALUE_API);
            builder.url(url_builder.build());
        } else if ("POST".equals(request_method)) {
            RequestBody body = oldRequest.body();
            // Other POST bodies, such as the multipart avatar upload, are left as they are and get
            // the common values only as headers.
            if (body instanceof FormBody) {
                FormBody.Builder body_builder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); ++i) {
                    // Copying the already encoded names and values keeps the original fields from
                    // being encoded twice; the new fields below use add(), which encodes them.
                    body_builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }

                body_builder.add(Q_TODAY, sToday);
                body_builder.add(Q_APP, sPackageName);
                body_builder.add(Q_VERSION, sVersionName);
                body_builder.add(Q_VERSIONNUM, sVersionNumber);
                body_builder.add(Q_APIVER, Q_VALUE_API);

                RequestBody formBody_n = body_builder.build();
                builder.method(oldRequest.method(), formBody_n);
            }
        }

        Request newRequest = builder.addHeader("cookie", getCookie())
                .addHeader(Q_TODAY, sToday)
                .addHeader(Q_APP, sPackageName)
                .addHeader(Q_VERSION, sVersionName)
                .addHeader(Q_VERSIONNUM, sVersionNumber)
                .addHeader(Q_APIVER, Q_VALUE_API)
                .build();

        Response response = chain.proceed(newRequest);
        if (null != response) {
            List<String> headers = response.headers("Set-Cookie");

            if (null != headers && !headers.isEmpty()) {
                // Only the name=value part of each Set-Cookie is kept, joined with ";". For
                // example, "a=1; Path=/" and "b=2" give "a=1;b=2;". Stored cookies that this
                // response does not set again come first and are kept.
                final StringBuilder buffer = new StringBuilder();
                // With a stored "a=1;c=3;" and a header "a=5; Path=/", the split gives "a=1" and
                // "c=3". Because a is set again, only "c=3;" is kept, and the loop below adds
                // "a=5;", giving "c=3;a=5;". An empty stored cookie splits into one empty string,
                // which is skipped.
                for (String stored : getCookie().split(";")) {
                    boolean setAgain = stored.isEmpty();
                    for (String header : headers) {
                        setAgain |= header.startsWith(stored.split("=")[0] + "=");
                    }
                    if (!setAgain) {
                        buffer.append(stored).append(";");
                    }
                }

                // Runs synchronously on this thread; Preferences and mCookie are rewritten after
                // each header, so after the last one they hold the full merged string.
                Observable.from(headers)
                        .map(s -> {
                            String[] cookiesSplitArray = s.split(";");

                            return cookiesSplitArray[0];
                        })
                        .subscribe(s -> {

                            if (null != buffer.append(s).append(";")) {
                                Preferences.setString("serverCookie", buffer.toString());
                                mCookie = buffer.toString();
                            }
                        });
            }
        }

        return response;
    }

    private String getCookie() {
        // When the stored value is empty, "" is returned. mCookie keeps whatever Preferences gave,
        // so a null result makes the next call read Preferences again.
        if (null == mCookie) {
            mCookie = Preferences.getString("serverCookie");

            return TextUtil.isEmpty(mCookie) ? "" : mCookie;
        } else {
            return mCookie;
        }
    }
}
