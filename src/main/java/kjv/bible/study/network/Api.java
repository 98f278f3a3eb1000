/*
 * Creates one process-wide set of four BaseApi clients on first use and hands out service proxies
 * for the retrofit-annotated interfaces. The constructor builds two clients for the main API host
 * and two for the study host. In each pair, one client uses 15-second timeouts and the other 60
 * seconds. Every client gets its own BaseParamInterceptor, the shared logging interceptor and a
 * Stetho network interceptor. rateus() and user() both go through getInstance(), so whichever is
 * called first builds all four clients.
 */
package kjv.bible.study.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.minovex.library.common.network.BaseApi;

import kjv.bible.study.network.api.RateUsApi;
import kjv.bible.study.network.api.User;
import kjv.bible.study.network.okhttp.BaseParamInterceptor;
import kjv.bible.study.utils.AppUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public final class Api {
    /**
     * volatile so that a thread which sees a non-null sApi in the unlocked first check of
     * getInstance() also sees the fields the constructor assigned.
     */
    private static volatile Api sApi;

    private BaseApi mBaseApi;
    private BaseApi mFileApi;

    private BaseApi mBibleStudyBaseApi;
    private BaseApi mBibleStudyFileApi;

    private Api() {
        // Request and response bodies are logged only when AppUtil.isRelease() is false; release
        // builds log nothing. This one logger instance is shared by all four clients.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(AppUtil.isRelease()
                ? HttpLoggingInterceptor.Level.NONE
                : HttpLoggingInterceptor.Level.BODY);

        BaseApi.Builder baseApiBuilder = new BaseApi.Builder();
        // Each builder is given a debug and a release base URL plus the same release flag that
        // picks the log level above.
        baseApiBuilder.setBaseDebugUrl("http://apitest.bibleapp.example/")
                .setRelease(AppUtil.isRelease())
                .setBaseReleaseUrl("https://api.bibleapp.example/")
                .setConnectionTimeOut(15)
                .setReadTimeOut(15)
                .setWriteTimeOut(15)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());
        mBaseApi = baseApiBuilder.build();

        // Same hosts as mBaseApi, but with 60-second connect, read and write timeouts instead of
        // 15.
        BaseApi.Builder baseApiBuilderFile = new BaseApi.Builder();
        baseApiBuilderFile.setBaseDebugUrl("http://apitest.bibleapp.example/")
                .setRelease(AppUtil.isRelease())
                .setBaseReleaseUrl("https://api.bibleapp.example/")
                .setConnectionTimeOut(60)
                .setReadTimeOut(60)
                .setWriteTimeOut(60)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());
        mFileApi = baseApiBuilderFile.build();

        // From here on the clients point at the study hosts; getBibleStudyBaseApi() returns this
        // 15-second one, and user() uses it.
        BaseApi.Builder baseBibleApiBuilder = new BaseApi.Builder();
        baseBibleApiBuilder.setBaseDebugUrl("http://studytest.bibleapp.example/")
                .setRelease(AppUtil.isRelease())
                .setBaseReleaseUrl("https://study.bibleapp.example/")
                .setConnectionTimeOut(15)
                .setReadTimeOut(15)
                .setWriteTimeOut(15)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());
        mBibleStudyBaseApi = baseBibleApiBuilder.build();

        BaseApi.Builder baseApiBuilderFileBibleStudy = new BaseApi.Builder();
        baseApiBuilderFileBibleStudy.setBaseDebugUrl("http://studytest.bibleapp.example/")
                .setRelease(AppUtil.isRelease())
                .setBaseReleaseUrl("https://study.bibleapp.example/")
                .setConnectionTimeOut(60)
                .setReadTimeOut(60)
                .setWriteTimeOut(60)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());
        mBibleStudyFileApi = baseApiBuilderFileBibleStudy.build();
    }

    public static Api getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops a thread that waited on the lock from building a second instance.
        if (sApi == null) {
            synchronized (Api.class) {
                if (sApi == null) {
                    sApi = new Api();
                }
            }
        }

        return sApi;
    }

    public BaseApi getBaseApi() {
        return mBaseApi;
    }

    public BaseApi getBibleStudyBaseApi() {
        return mBibleStudyBaseApi;
    }

    // Simple use for getting the proxy of service interface of Api.
    public static RateUsApi rateus() {
        // Static entry point that builds the singleton on first use and targets the main host's
        // 15-second client.
        return Api.getInstance().getBaseApi().createApi(RateUsApi.class);
    }

    public User user() {
        // Targets the study host's 15-second client, so the paths in User resolve against the
        // study base URL.
        return Api.getInstance().getBibleStudyBaseApi().createApi(User.class);
    }
}
