/*
 * Shows the launch screen: a text animation plays while a background "splash" ad is requested, and
 * after the ad library's wait time a runnable tries to show that ad. When the ad closes, fails to
 * load or is not shown, tryFinish opens the next screen and closes this one. Launch and
 * notification analytics are tracked on creation, a one-time day-after-install retention event may
 * be sent, and onDestroy cancels the pending runnable and the ad listener.
 */
package kjv.bible.study.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.appsflyer.AppsFlyerLib;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.FontUtils;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.Calendar;

import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.audio.view.activity.DevotionAudioActivity;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.listener.SimpleAnimationListener;
import kjv.bible.study.widget.Titanic;
import kjv.bible.study.widget.TitanicTextView;

public class SplashActivity extends BaseActivity {
    private ImageView mBrandImg;
    private View mBrandContainer;
    private TitanicTextView mTitanicView;
    private Titanic mTitanic;
    private SimpleAnimationListener animationListener;
    private String fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        fromWhere = getIntent().getStringExtra("splash_from_where");
        int callBackDay = getIntent().getIntExtra("isFromCallBack", -1);
        // Only recall notifications for days 3, 7 and 15 are tracked; the default of -1 and any
        // other value skip tracking.
        if (callBackDay == 3 || callBackDay == 7 || callBackDay == 15) {
            Analyze.trackService("notification_recall_action", "click", callBackDay + "");
        }
        if ("from_purchase_push".equals(fromWhere)) {
            Analyze.trackService("notification_recall_pay_action", "click", "");
        }

        Analyze.trackUI("path_splash_show");

        //预先加载打开app插屏广告
        AdsManager.requestAdBackground(this, "splash");
        // The delay gives the background request time to load; onDestroy removes this runnable so
        // it never fires after the screen is gone.
        MainHandler.postDelay(runnable, AdsManager.getSplashAdWaitTime());

        Analyze.appLaunch();

        sendAppsFlyerEventIfNeed();
    }

    /**
     * showSplashAds returns whether an ad was displayed; if it was, the close or load-failure
     * callback moves on, otherwise tryFinish runs at once so the splash never stalls.
     */
    private Runnable runnable = ()->{
        boolean displaySplash = AdsManager.showSplashAds(this, null, new SimpleAdListener() {

            @Override
            public void onAdDisplayed(AbsAd ad) {
                super.onAdDisplayed(ad);
                Analyze.trackService("ad_splash_show", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
            }

            @Override
            public void onAdClicked(AbsAd ad) {
                super.onAdClicked(ad);
                Analyze.trackService("ad_splash_clicked", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
            }

            // Closing the ad and failing to load it both lead on to the next screen.
            @Override
            public void onAdClosed(AbsAd ad) {
                tryFinish();
            }

            @Override
            public void onAdLoadFailed(AbsAd ad) {
                tryFinish();
            }
        });

        if(!displaySplash) {
            tryFinish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTitanic.clearAnimationListener();
        mTitanic.cancel();
        mTitanic = null;
        mTitanicView.clearAnimation();
        mTitanicView = null;
        if (animationListener != null) {
            animationListener = null;
        }
        // Removing the runnable and the "splash" listener stops a late timer or ad callback from
        // calling tryFinish on this destroyed activity.
        MainHandler.cancel(runnable);
        AdsManager.clearAdListener("splash");
    }

    private void initView() {
        mBrandContainer = V.get(this, R.id.brandContainer);
        mBrandImg = (ImageView) V.get(this, R.id.brandImg);
        mTitanicView = (TitanicTextView) findViewById(R.id.titanicView);
        mTitanicView.setTypeface(FontUtils.getSemibold());
        mTitanic = new Titanic();
        mTitanic.setYDuration(2400);
        // When the text animation ends, the brand container slides up by splash_translation_y and
        // the brand image fades in over 400 ms; the listener is then cleared so this runs once.
        mTitanic.setAnimatorListener(animationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int translationBottomY = (int) getResources().getDimension(com.minovex.library.ads.R.dimen.splash_translation_y);
                mBrandContainer.animate().translationY(-translationBottomY).setDuration(400).start();
                mBrandImg.animate().alpha(1f).setDuration(400).start();
                mTitanic.clearAnimationListener();
            }
        });
        mTitanic.start(mTitanicView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash can only be left through tryFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * The isFinishing guard keeps a second call, such as from both an ad callback and the
     * runnable, from starting the next screen twice.
     */
    private void tryFinish() {
        if (!isFinishing()) {
            KLog.i("SplashActivity", "SplashActivity is finishing");
            Intent intent;
            // Launches from the audio float window or audio notification reopen the audio screen;
            // every other source goes to the main screen.
            if ("from_audio_float_window".equals(fromWhere) || "from_audio_notification".equals(fromWhere)) {
                intent = new Intent(this, DevotionAudioActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            // The original action and extras are copied so the next screen receives the same
            // launch data, including splash_from_where.
            if (getIntent() != null) {
                intent.setAction(getIntent().getAction());
                intent.putExtras(getIntent());
            }
            startActivity(intent);
            finish();
        }
    }


    /**
     * Sends retention_1 at most once per install, since the flag is set before sending; for an
     * install time on the 10th, the compared date is the 11th, so only a launch on the 11th
     * matches today and sends it.
     */
    private void sendAppsFlyerEventIfNeed() {
        if (Preferences.contains("appsflyerSendRetention1")) {
            KLog.d("appsflyer not try to send retention_1 event, has send");
        } else {
            long installTime = Preferences.getLong("greenDaoInstallTime", 0);
            Calendar calendar = DateUtil.getCalendar(installTime);
            // With no usable calendar, nothing is sent and the flag stays unset, so a later launch
            // can try again.
            if (calendar != null) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String comparedDateString = DateUtil.getYYYYMMDDDateString(calendar);
                String duTodayString = DateUtil.getTodayString();
                if (comparedDateString != null && comparedDateString.equals(duTodayString)) {
                    KLog.d("appsflyer try to send retention_1 event");
                    Preferences.setBoolean("appsflyerSendRetention1", true);
                    AppsFlyerLib.getInstance().trackEvent(App.mContext, "retention_1", null);
                } else {
                    KLog.d("appsflyer not try to send retention_1 event, time is not ok");
                }
            }
        }
    }
}
