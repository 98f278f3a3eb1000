/*
 * Shows one results screen for four kinds of finished activity: a quiz, a plan day, a KJV reading
 * or a devotion day, picked by the "result_show_from" extra. onCreate reads the extras, then
 * initView wires the views, schedules four staged animation runnables and attaches the first ad
 * slot. Then initData fills the texts for that source, picks a promoter image and a recommendation
 * card, and decides on the rate dialog. Back is swallowed until animFour sets isCanBeBack. Refresh
 * alternates the two ad slots through isLoadFirstAd, and onDestroy cancels the pending runnables
 * and clears both slots.
 */
package kjv.bible.study.quiz.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.eventbus.ReadNextEvent;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;
import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.Utils;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.quiz.view.ChallengeResultView;
import kjv.bible.study.rate.StarUsDialog;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.utils.RandomUtils;

/**
 * Result screen whose state is filled once from the launching intent; the static open* methods at
 * the end build the extras that getIntentData reads back.
 */
public class ChallengeResultActivity extends BaseActivity {

  /**
   * Result graphic: animOne starts its own animation, animThree moves it to the top right and
   * animFour tells it the sequence is done.
   */
  private ChallengeResultView mResultView;
  private LinearLayout mResultContainer;
  private RelativeLayout mAdContainer;
  private RelativeLayout mAdContainer2;
  private View mResultRecommendContainer;   // resultRecommend 进场动画
  private TextView mResultDataDesc;
  private TextView mResultDataTv;
  private View mResultAction;
  private TextView resultActionLeft;
  private TextView resultActionRight;

  // CTA 素材处理
  private TextView mRecommendTitle;
  private ImageView mRecommendImg;
  private ImageButton mClose;
  private Button mRecommendBtn;
  private View linel_Recommend;
  private ImageView proImg;

  private ImageView mPromoterImg;

  /**
   * Raw text put after "Accuracy: "; it is only read when the source is "from_quiz".
   */
  private String quizCorrectRate;     // 来自测验结果的
  private String mKJVReadName;        // 来自于阅读结果
  /**
   * Plan fields are only read for "from_plan" and stay 0 otherwise.
   */
  private int planCardId;             // 来自方案的
  /**
   * 2 selects a BibleCard from BookManager and 1 selects a StudyCard from VerseManager (see
   * initData); any other value leaves mCurrentCard null.
   */
  private int planResultType;
  private int planResultDay;
  /**
   * Both devotion ids default to -1 when the extras are absent.
   */
  private int mDevotionId;
  private int mDevotionPlanId;

  /**
   * One of "from_quiz", "from_plan", "from_kjv" or "from_devotion"; null or any other value skips
   * every source branch and leaves no recommendation card.
   */
  private String mResultFromWhere;
  /**
   * Only set for "from_plan" with type 1 or 2; the left and right buttons dispatch on its runtime
   * type.
   */
  private BaseCard mCurrentCard;
  /**
   * Replaced by each call to getRecommendCard, so a refresh changes what recommendCardClick opens.
   */
  private BaseCard mRecommendCard;

  // 当前是否由第一条广告位展示广告
  private boolean isLoadFirstAd = false;
  /**
   * True when the whole plan is done; the right button then reads as reset and resets progress
   * instead of opening the next day.
   */
  private boolean isAllFinished = false;
  private boolean isShowRateUs = false;
  /**
   * A result opened from a reminder is neither counted nor allowed to show the rate dialog.
   */
  private boolean fromReminder = false;
  private boolean isFromMainActivity = false;

  /**
   * Stays false until animFour runs, so the back key is ignored while the entry animations play.
   */
  private boolean isCanBeBack;

  private Runnable animOne = () -> mResultView.startAnim();

  /**
   * Fades the text container from the 3x scale and zero alpha set in initView down to normal size
   * over 400 ms.
   */
  private Runnable animTwo = () -> {
    mResultContainer.setVisibility(View.VISIBLE);
    mResultContainer.animate().scaleX(1).scaleY(1).alpha(1)
        .setInterpolator(new AccelerateInterpolator()).setDuration(400).start();
  };

  /**
   * Moves the result view 50dp up and to x = screen width minus 264dp, and shrinks the text
   * container to 0.8 while shifting it left by a quarter screen. With a 1080 px screen where 264dp
   * is 792 px, the view lands at x = 288 and the container at x = -270. It also slides the
   * recommend container up from one own height below and brings the data text back from 1.4 scale
   * to 1.
   */
  private Runnable animThree = () -> {
    int screenWidth = DevicesUtil.getScreenWidth(getBaseContext());

    mResultView.goneUseLessView();
    mResultView.animate().y(-ViewUtil.dpToPx(this.getApplicationContext(), 50)).x(
        screenWidth - ViewUtil.dpToPx(this.getApplicationContext(), 264))
        .setInterpolator(new AccelerateInterpolator()).setDuration(1000).start();
    mResultContainer.animate().scaleX(0.8F).scaleY(0.8F).y(
        ViewUtil.dpToPx(this.getApplicationContext(), 35)).x(-screenWidth / 4)
        .setInterpolator(new AccelerateInterpolator()).setDuration(1000).start();
    // This works because initView hides the container with INVISIBLE rather than GONE, so it has
    // been laid out and its measured height is not zero.
    mResultRecommendContainer
        .setTranslationY(mResultRecommendContainer.getMeasuredHeight());
    mResultRecommendContainer.setVisibility(View.VISIBLE);
    mResultRecommendContainer.animate().translationY(0).setDuration(1000)
        .setInterpolator(new AccelerateInterpolator()).start();
    mResultDataTv.animate().scaleY(1).scaleX(1).setDuration(1000)
        .setInterpolator(new AccelerateInterpolator()).start();
  };

  /**
   * Last stage: reveals the action buttons and the close button and enables back.
   */
  private Runnable animFour = () -> {
    mResultAction.setVisibility(View.VISIBLE);
    mResultView.setAnimDone();
    isCanBeBack = true;
    if (mClose != null) {
      mClose.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Checks isFinishing so no fragment is added to a closing activity; commitAllowingStateLoss
   * avoids the IllegalStateException a plain commit throws after the state has been saved.
   */
  private Runnable rateUsDialog = () -> {
    if (!isFinishing()) {
      StarUsDialog dialog = new StarUsDialog("challenge_result");
      FragmentTransaction fragmentTransaction = getSupportFragmentManager()
          .beginTransaction();
      fragmentTransaction.add(dialog, "StarUsDialog");
      fragmentTransaction.commitAllowingStateLoss();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // getIntentData must run before initView, because initView and its click handlers branch on
    // mResultFromWhere and planResultType.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quiz_result);
    ActivityUtil.setFullScreen(this);
    // Study 结果页面显示
    Analyze.trackUI("study_result_show");
    // 路径结果显示
    Analyze.trackUI("path_result_show");

    getIntentData();
    initView();
    initData();
  }

  /**
   * Finds the views, sets the starting transforms the animations expect, wires the click
   * listeners, schedules the animations and attaches the first ad slot.
   */
  private void initView() {
    mClose = V.get(this, R.id.imgb_Back);
    mClose.setOnClickListener(v -> finish());

    resultActionLeft = V.get(this, R.id.resultActionLeft);
    resultActionRight = V.get(this, R.id.resultActionRight);
    resultActionRight.setOnClickListener(v -> resultRightClickBehavior());
    resultActionLeft.setOnClickListener(v -> resultLeftClickBehavior());

    mResultView = V.get(this, R.id.imgv_ResultImg);
    mResultContainer = V.get(this, R.id.linel_ResultText);
    if ("from_quiz".equals(mResultFromWhere) || "from_kjv".equals(mResultFromWhere)) {
      mResultContainer.setOrientation(LinearLayout.VERTICAL);

    } else {
      mResultContainer.setOrientation(LinearLayout.VERTICAL);
    }
    // Start state for animTwo, which scales back to 1 and fades in.
    mResultContainer.setScaleX(3.0F);
    mResultContainer.setScaleY(3.0F);
    mResultContainer.setAlpha(0);
    mResultContainer.setVisibility(View.INVISIBLE);
    // Start scale for animThree, which scales the data text back to 1.
    mResultDataTv = V.get(this, R.id.resultDataTv);
    mResultDataTv.setScaleX(1.4F);
    mResultDataTv.setScaleY(1.4F);
    mResultDataDesc = V.get(this, R.id.resultDataDesc);
    mResultRecommendContainer = V.get(this, R.id.linel_ResultRecommend);
    // INVISIBLE keeps the container in layout so animThree can read its measured height.
    mResultRecommendContainer.setVisibility(View.INVISIBLE);

    ScrollView contentContainer = V.get(this, R.id.contentContainer);
    ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
    // Fixes the scroll area to three quarters of the screen height, e.g. 1920 px gives 1440 px.
    layoutParams.height = DevicesUtil.getScreenHeight(App.mContext) * 3 / 4;
    contentContainer.setLayoutParams(layoutParams);

    // 第一条广告位
    mAdContainer = V.get(this, R.id.adContainer);
    // 第二条广告位
    mAdContainer2 = V.get(this, R.id.adContainer2);
    // 刷新按钮 控制
    ImageView mRefreshImg = V.get(this, R.id.imgv_Refresh);

    // 推荐课程
    mRecommendBtn = V.get(this, R.id.txtv_LetGo);
    // 推荐图片
    mRecommendImg = V.get(this, R.id.imgv_RecommendImg);
    // 推荐课程标题
    mRecommendTitle = V.get(this, R.id.txtv_RecommendTitle);

    mResultAction = V.get(this, R.id.linel_ResultOpt);

    proImg = V.get(this, R.id.proImg);

    // recommend 容器
    linel_Recommend = V.get(this, R.id.linel_Recommend);
    // 推广 IMG
    mPromoterImg = V.get(this, R.id.promoterImg);
    View cardContainer = V.get(this, R.id.card_Recommend);
    cardContainer.setOnClickListener(v -> recommendCardClick());
    // 刷新推荐卡片和广告
    mRefreshImg.setOnClickListener(v -> {
      if (planResultType == 2) {
        Analyze.trackUI("book_result_click", "recommendation_refresh", "");
      } else if (planResultType == 1) {
        Analyze.trackUI("verse_result_click", "recommendation_refresh", "");
      }
      if ("from_devotion".equals(mResultFromWhere)) {
        Analyze.trackUI("devotion_result_click", "recommendation_refresh", "");
      } else if ("from_quiz".equals(mResultFromWhere)) {
        Analyze.trackUI("quiz_result_click", "recommendation_refresh", "");
      }

      getRecommendCard();
      loadAds();
    });
    mRecommendBtn.setOnClickListener(v -> recommendCardClick());

    // Stages run at 200, 1200, 2600 and 3800 ms after setup, each after the previous one's
    // animation has had time to play.
    MainHandler.postDelay(animOne, 200);
    MainHandler.postDelay(animTwo, 200 + 1000);
    MainHandler.postDelay(animThree, 200 + 2000 + 400);
    MainHandler.postDelay(animFour, 200 + 2000 + 400 + 1200);

    if (isShowRateUs) {
      MainHandler.postDelay(rateUsDialog, 200 + 2000 + 400 + 1200);
    }

    // 广告区域
    Analyze.trackService("result_ads", "attach");
    // First slot; when an ad loads it marks this slot as current and hides the promoter image.
    AdsManager.attachAdView(this, "studyResult", mAdContainer,
        new SimpleAdListener() {
          @Override
          public void onAdDisplayed(AbsAd ad) {
            super.onAdDisplayed(ad);
            Analyze.trackService("ad_studyResult_show",
                AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
          }

          @Override
          public void onAdClicked(AbsAd ad) {
            super.onAdClicked(ad);
            Analyze.trackService("ad_studyResult_clicked",
                AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
          }

          @Override
          public void onAdLoaded(AbsAd ad) {
            isLoadFirstAd = true;
            if (mPromoterImg != null) {
              mPromoterImg.setVisibility(View.GONE);

            }
          }
        }, AppAdsManager.isShowAdImmediately());

    // 路径结果显示
    if (planResultType == 2) {
      // Bible 结果页面展示
      Analyze.trackUI("path_book_result_show");
    } else if (planResultType == 1) {
      // Verse 结果页面展示
      Analyze.trackUI("path_verse_result_show");
    }
  }

  /**
   * Opens the screen for the current recommendation by its runtime type; with a null card only the
   * path event is logged.
   */
  private void recommendCardClick() {
    // 路径 导流点击
    Analyze.trackUI("path_recommend_click");
    if (mRecommendCard instanceof StudyCard) {
      // 导流点击
      if ("from_devotion".equals(mResultFromWhere)) {
        Analyze.trackUI("devotion_result_click", "recommendation_verse_topic",
            ((StudyCard) mRecommendCard).getStudyTitle());
      } else if ("from_quiz".equals(mResultFromWhere)) {
        Analyze.trackUI("quiz_result_click", "recommendation_verse_topic",
            ((StudyCard) mRecommendCard).getStudyTitle());
      }
      // Pro cards for users who are not VIP get a source tag; the devotion source wins, then plan
      // type 2 or 1, else an empty tag, and non-pro cards always get an empty tag.
      if (((StudyCard) mRecommendCard).isProVersion() && !VIPManager.getInstance()
          .isVIP()) {
        if ("from_devotion".equals(mResultFromWhere)) {
          VerseIntroductionActivity.open(this, (StudyCard) mRecommendCard,
              "devotional_result");
        } else if (planResultType == 2) {
          VerseIntroductionActivity.open(this, (StudyCard) mRecommendCard,
              "book_result_pro");
        } else if (planResultType == 1) {
          VerseIntroductionActivity.open(this, (StudyCard) mRecommendCard,
              "verse_result_pro");
        } else {
          VerseIntroductionActivity.open(this, (StudyCard) mRecommendCard, "");
        }
      } else {
        VerseIntroductionActivity.open(this, (StudyCard) mRecommendCard, "");
      }
    } else if (mRecommendCard instanceof BibleCard) {
      // 导流点击
      if ("from_devotion".equals(mResultFromWhere)) {
        Analyze.trackUI("devotion_result_click", "recommendation_book_title",
            ((BibleCard) mRecommendCard).getPlanName());
      }

      // A pro BibleCard for a user who is not VIP is opened with the "devotional_result" tag
      // whatever the source.
      if (((BibleCard) mRecommendCard).isProVersion() && !VIPManager.getInstance()
          .isVIP()) {
        BookIntroductionActivity.open(this, (BibleCard) mRecommendCard,
            "devotional_result");
      } else {
        BookIntroductionActivity.open(this, (BibleCard) mRecommendCard, "");
      }
    } else if (mRecommendCard instanceof DevotionCard) {
      // 导流点击
      if ("from_devotion".equals(mResultFromWhere)) {
        Analyze
            .trackUI("devotion_result_click", "recommendation_devotion_title",
                ((DevotionCard) mRecommendCard).getDevotionTitle());
      }
      // Devotion cards open their category screen with the same tag in every case.
      DevotionCategoryActivity.open(this, (DevotionCard) mRecommendCard,
          "devotional_result");
    }
  }

  /**
   * Runs after initView because it writes into the views found there; it ends by choosing the
   * promoter, the recommendation and the rate-dialog state.
   */
  private void initData() {
    // Type 2 asks BookManager and type 1 asks VerseManager for both the card and its done state;
    // other types leave isAllFinished false.
    if (planResultType == 2) {
      mCurrentCard = BookManager.getInstance().getBibleCardById(planCardId);
      isAllFinished = BookManager.getInstance().isStudyHasDone(planCardId);
    } else if (planResultType == 1) {
      mCurrentCard = VerseManager.getInstance().getStudyCardById(planCardId);
      isAllFinished = VerseManager.getInstance().isStudyHasDone(planCardId);
    }

    if ("from_quiz".equals(mResultFromWhere)) {
      // The rate string is shown as passed; a missing extra is printed as "null" by string
      // concatenation.
      mResultDataTv.setText("Accuracy: " + quizCorrectRate);
      mResultDataDesc.setText(getString(R.string.keep_trying));
      resultActionLeft.setText(getString(R.string.next_round));
      resultActionRight.setText(getString(R.string.play_again));
    } else if ("from_plan".equals(mResultFromWhere)) {
      mResultDataTv.setText("Day " + String.valueOf(planResultDay));
      mResultDataDesc.setText(getString(R.string.day_completed));
      resultActionLeft.setText(getString(R.string.reminder));
      resultActionRight.setText(getString(R.string.next));
      // A finished plan turns the right button into reset, and resultRightClickBehavior then
      // clears its history.
      if (isAllFinished) {
        resultActionRight.setText(getString(R.string.study_reset));
      } else {
        resultActionRight.setText(getString(R.string.next));
      }
      // 记录已完成过一天的计划
      Preferences.setBoolean("isHasFinishADayPlan", true);
    } else if ("from_kjv".equals(mResultFromWhere)) {
      mResultDataTv.setText(mKJVReadName);
      mResultDataDesc.setText(getString(R.string.day_completed));
      // Reading results have no reminder, so the left button is hidden and resultLeftClickBehavior
      // has no branch for this source.
      resultActionLeft.setVisibility(View.GONE);
      resultActionRight.setText(getString(R.string.next));
    } else if ("from_devotion".equals(mResultFromWhere)) {
      // The day shown is the count of studied days from DevotionManager, not an intent extra.
      int hasStudyDays = DevotionManager.getInstance()
          .getHasStudyDays(mDevotionId, mDevotionPlanId);
      mResultDataTv.setText("Day " + String.valueOf(hasStudyDays));
      mResultDataDesc.setText(getString(R.string.day_completed));
      resultActionLeft.setText(getString(R.string.reminder));
      if (DevotionManager.getInstance().isStudyHasDone(mDevotionId, mDevotionPlanId)) {
        resultActionRight.setText(getString(R.string.study_reset));
      } else {
        resultActionRight.setText(getString(R.string.next));
      }
      // 记录已完成过一天的计划
      Preferences.setBoolean("isHasFinishADayPlan", true);
    }

    // 根据锁屏应用是否已安装，决定展示哪个推广图
    initPromoterView();
    // 获取推荐卡片
    getRecommendCard();
    // 展示RateUs Dialog
    getRateUsStates();
  }

  /**
   * getPackageInfo throws NameNotFoundException when the lock-screen app is absent, which leaves
   * info null and shows the charge-lock promotion; when the app is present the Bible promoter is
   * shown instead.
   */
  private void initPromoterView() {
    String lockScreenPackage = "lock.screen.bible.verse.christian";
    PackageManager packageManager = App.mContext.getPackageManager();
    PackageInfo info = null;
    try {
      info = packageManager.getPackageInfo(lockScreenPackage, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    if (info == null) {
      showChargeLockView();
    } else {
      showBiblePromoter();
    }
  }

  /**
   * A null intent leaves every field at its default; only the extras for the matching source are
   * read.
   */
  private void getIntentData() {
    Intent intent = getIntent();
    if (intent != null) {
      mResultFromWhere = intent.getStringExtra("result_show_from");
      isFromMainActivity = intent.getBooleanExtra("isFromResultActivity", false);
      if ("from_quiz".equals(mResultFromWhere)) {
        quizCorrectRate = intent.getStringExtra("key_quiz_rate");
      } else if ("from_plan".equals(mResultFromWhere)) {
        // 结果卡片id
        planCardId = intent.getIntExtra("result_card_id", 0);
        // 结果类型：阅读还是学习
        planResultType = intent.getIntExtra("result_type", 0);
        // 完成的天数
        planResultDay = intent.getIntExtra("result_day", 0);
        // 是不是选择来自通知
        fromReminder = intent.getBooleanExtra("is_from_reminder", false);
      } else if ("from_kjv".equals(mResultFromWhere)) {
        mKJVReadName = intent.getStringExtra("kjv_read_name");
      } else if ("from_devotion".equals(mResultFromWhere)) {
        mDevotionPlanId = intent
            .getIntExtra("devotion_plan_id", -1);
        mDevotionId = intent
            .getIntExtra("devotion_id", -1);
      }
    }
  }

  // 获取 rateUsDialog 的标识
  private void getRateUsStates() {
    // Counter persisted across result screens. A stored 2 becomes 3 and, with the guide preference
    // at its default true, the dialog is due; the 6th and 9th shows qualify too.
    int showResultTimes = Preferences.getInt("key_show_result_times", 0);
    if (!fromReminder) {
      showResultTimes++;
      Preferences.setInt("key_show_result_times", showResultTimes);

      if ((showResultTimes == 3 || showResultTimes == 6 || showResultTimes == 9) && Preferences
          .getBoolean("key_is_show_star_us_dialog_guide", true)) {
        isShowRateUs = true;
      }
    }

    // initData runs after initView, so this post is the one that schedules the dialog: at 3400 ms,
    // before animFour at 3800 ms.
    if (isShowRateUs) {
      MainHandler.postDelay(rateUsDialog, 3400);
    }

  }

  /**
   * Sets a random background first so the image area is filled before Glide delivers; the card
   * source depends on mResultFromWhere.
   */
  private void getRecommendCard() {
    mRecommendImg.setImageResource(RandomUtils.getRandomBgRes());
    if ("from_kjv".equals(mResultFromWhere)) {
      mRecommendCard = BookManager.getInstance().getResultChallengeCard();
    } else if ("from_plan".equals(mResultFromWhere) || "from_quiz".equals(mResultFromWhere)) {
      mRecommendCard = VerseManager.getInstance().getResultChallengeCard();
    } else if ("from_devotion".equals(mResultFromWhere)) {
      // nextInt(3) gives 0, 1 or 2 with equal odds, so devotion results recommend a verse, book or
      // devotion card a third of the time each.
      int random = new Random().nextInt(3);
      if (random == 0) {
        mRecommendCard = VerseManager.getInstance().getResultChallengeCard();
      } else if (random == 1) {
        mRecommendCard = BookManager.getInstance().getResultChallengeCard();
      } else {
        mRecommendCard = DevotionManager.getInstance().getReusltChallengeCard();
      }
    } else {
      mRecommendCard = null;
    }
    String title = "";
    String url = "";
    if (mRecommendCard instanceof StudyCard) {
      title = ((StudyCard) mRecommendCard).getSummary();
      if (((StudyCard) mRecommendCard).isProVersion()) {
        proImg.setVisibility(View.VISIBLE);
      } else {
        proImg.setVisibility(View.GONE);
      }
      url = ((StudyCard) mRecommendCard).getOriginal();

    } else if (mRecommendCard instanceof BibleCard) {
      title = ((BibleCard) mRecommendCard).getPlanName();
      if (((BibleCard) mRecommendCard).isProVersion()) {
        proImg.setVisibility(View.VISIBLE);
      } else {
        proImg.setVisibility(View.GONE);
      }
      url = ((BibleCard) mRecommendCard).getOriginal();
    } else if (mRecommendCard instanceof DevotionCard) {
      title = ((DevotionCard) mRecommendCard).getDevotionTitle();
      url = ((DevotionCard) mRecommendCard).getOriginal();
    } else {
      // With no card the whole recommend area is hidden and the title stays empty.
      linel_Recommend.setVisibility(View.GONE);
    }
    mRecommendTitle.setText(title);

    Glide.with(this).load(AbsManager.getImgResourceUrl(url)).asBitmap().centerCrop()
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap resource,
              GlideAnimation<? super Bitmap> glideAnimation) {
            // 取图片顶部中间的颜色，作为按钮文字颜色
            int pixel = resource.getPixel(resource.getWidth() / 2, 0);
            // For a 600 px wide bitmap the colour is sampled at (300, 0) and used for the button
            // text.
            mRecommendBtn.setTextColor(pixel);
            mRecommendImg.setImageBitmap(resource);
          }
        });
  }

  /**
   * Loads into whichever slot is not current; the old ad stays until the new one loads, then its
   * slot is cleared and the flag flips.
   */
  private void loadAds() {
    if (isLoadFirstAd) {
      Analyze.trackService("result_ads", "attach");
      AdsManager
          .attachAdView(this, "studyResultReplace", mAdContainer2,
              new SimpleAdListener() {
                @Override
                public void onAdLoaded(AbsAd ad) {
                  AdsManager.clearAdView("studyResult");
                  isLoadFirstAd = false;
                  if (mPromoterImg != null) {
                    mPromoterImg.setVisibility(View.GONE);

                  }
                }
              }, AppAdsManager.isShowAdImmediately());
    } else {
      Analyze.trackService("result_ads", "attach");
      AdsManager
          .attachAdView(this, "studyResult", mAdContainer,
              new SimpleAdListener() {
                @Override
                public void onAdLoaded(AbsAd ad) {
                  AdsManager.clearAdView("studyResultReplace");
                  isLoadFirstAd = true;
                  if (mPromoterImg != null) {
                    mPromoterImg.setVisibility(View.GONE);
                  }
                }
              }, AppAdsManager.isShowAdImmediately());
    }
  }

  private void resultLeftClickBehavior() {
    // Quiz results start a new round and close this screen.
    if ("from_quiz".equals(mResultFromWhere)) {
      // 统计 Next 的点击次数
      Analyze.trackUI("quiz_result_click", "completed_next", "");
      // next button & play again button 测验
      QuizPlayActivity.open(this);
      finish();
    } else if ("from_plan".equals(mResultFromWhere)) { // 表示来自于学习
      // Reminder settings take type 1 with the plan id for books, type 0 with the study id for
      // verses, and type 2 with both devotion ids.
      if (mCurrentCard instanceof BibleCard) {
        // left_txtv 的统计
        Analyze.trackUI("book_result_click", "completed_reminder", "");
        // 打开提醒设置界面
        PlanNotificationActivity.open(this, 1,
            ((BibleCard) mCurrentCard).getPlanId());
      } else if (mCurrentCard instanceof StudyCard) {
        // left_txtv 的统计
        Analyze.trackUI("verse_result_click", "completed_reminder", "");
        // 打开提醒设置界面
        PlanNotificationActivity.open(this, 0,
            ((StudyCard) mCurrentCard).getStudyId());
      }
    } else if ("from_devotion".equals(mResultFromWhere)) {
      Analyze.trackUI("devotion_result_click", "completed_reminder", "");
      PlanNotificationActivity.open(this, 2,
          mDevotionId, mDevotionPlanId);
    }
  }

  private void resultRightClickBehavior() {
    if ("from_quiz".equals(mResultFromWhere)) {
      // Play again stores false under "key_quiz_should_reload" before the quiz screen opens.
      Preferences.setBoolean("key_quiz_should_reload", false);
      // 统计 Play again 的点击次数
      Analyze.trackUI("quiz_result_click", "completed_again", "");
      // next button & play again button 测验
      QuizPlayActivity.open(this);
      finish();
    } else if ("from_plan".equals(mResultFromWhere)) { // 表示来自于学习
      if (mCurrentCard instanceof BibleCard) {
        // right_txtv 的统计
        Analyze.trackUI("book_result_click", "completed_next", "");
        // 学习中阅读游戏 - 重置
        ArrayList<BiblePlan> bookList = (ArrayList<BiblePlan>) BookManager.getInstance()
            .getBiblePlan(planCardId, planResultDay);
        // A finished plan has its read history cleared and is marked as started again, and a
        // StudyOpenCloseEvent(false) is posted. Otherwise the reader opens with the plan list for
        // this day; this screen closes in both cases.
        if (isAllFinished) {
          // 清理掉已经阅读了的历史记录
          BookManager.getInstance().clearReadBibleHistory(planCardId);
          BookManager.getInstance().saveStudyHasStart(planCardId, true);
          EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
          finish();
        } else {
          BookReadActivity.open(this, bookList, true);
        }
        finish();
      } else if (mCurrentCard instanceof StudyCard) {
        // right_txtv 的统计
        Analyze.trackUI("verse_result_click", "completed_next", "");

        // 学习中学习游戏 - 重置
        if (isAllFinished) {
          // 清理掉已经学习了的历史记录
          VerseManager.getInstance().clearStudyHistory(planCardId);
          VerseManager.getInstance().saveStudyHasStart(planCardId, true);
          EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
          finish();
        } else {
          VerseDetailActivity.open(this, planResultDay, planCardId, true);
        }
        finish();
      }
    } else if ("from_kjv".equals(mResultFromWhere)) {
      // Reading results hand control back through a ReadNextEvent that carries isFromMainActivity.
      EventProvider.getInstance().post(new ReadNextEvent(isFromMainActivity));
      finish();
    } else if ("from_devotion".equals(mResultFromWhere)) {
      Analyze.trackUI("devotion_result_click", "completed_next", "");
      // A finished devotion is reset as plans are; otherwise the reader opens at the studied-day
      // count, with the plan list fetched for that same day.
      if (DevotionManager.getInstance().isStudyHasDone(mDevotionId, mDevotionPlanId)) {
        DevotionManager.getInstance()
            .clearDevotionHistory(mDevotionId, mDevotionPlanId);
        DevotionManager.getInstance()
            .saveStudyHasStart(mDevotionId, mDevotionPlanId, true);
        EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
      } else {
        int hasStudyDays = DevotionManager.getInstance()
            .getHasStudyDays(mDevotionId, mDevotionPlanId);
        List<DevotionPlan> devotionPlanList = DevotionManager.getInstance()
            .getDevotionPlanList(mDevotionId, mDevotionPlanId, hasStudyDays);
        DevotionReadActivity
            .open(this, (ArrayList<DevotionPlan>) devotionPlanList, hasStudyDays, true,
                false);
      }
      finish();
    }
  }

  /**
   * Shows the Bible promoter; a click opens the store listing with a referrer when the devotion
   * app is missing, or launches that app when it is installed.
   */
  private void showBiblePromoter() {
    try {
      Glide.with(App.mContext).load(Integer.valueOf(R.drawable.promoter_bible))
          .into(mPromoterImg);
      mPromoterImg.setOnClickListener(v -> {
        if (!Utils.isAppInstalled(App.mContext,
            "bibleverses.bibleverse.bible.biblia.verse.devotion")) {
          if (!isFinishing()) {
            Utils.searchMarket(this, "https://play.google.com/store/apps/details?id="
                + "bibleverses.bibleverse.bible.biblia.verse.devotion"
                + "&referrer=utm_source%3DBibleStudyResultPromoter%26utm_medium%3Dcpi",
                true);
          }
        } else {
          PackageManager packageManager = App.mContext.getPackageManager();
          Intent openOnlineIntent = packageManager
              .getLaunchIntentForPackage("bibleverses.bibleverse.bible.biblia.verse.devotion");
          // The launch intent is changed to ACTION_VIEW and started in a new task.
          openOnlineIntent.setAction(Intent.ACTION_VIEW);
          openOnlineIntent.setFlags(
              Intent.FLAG_ACTIVITY_NEW_TASK);
          // ActivityNotFoundException falls back to a long toast rather than a crash.
          try {
            if (!isFinishing()) {
              startActivity(openOnlineIntent);
            }
          } catch (ActivityNotFoundException e) {
            ToastHelper.showLong(
                App.mContext.getString(R.string.google_play_store_not_available));
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Shown when the lock-screen app is not installed; a click opens its store listing with the same
   * referrer.
   */
  private void showChargeLockView() {
    mPromoterImg.setImageResource(R.drawable.img_charge_result);
    mPromoterImg.setOnClickListener(v -> {
      if (!isFinishing()) {
        Utils.searchMarket(this, "https://play.google.com/store/apps/details?id="
            + "lock.screen.bible.verse.christian"
            + "&referrer=utm_source%3DBibleStudyResultPromoter%26utm_medium%3Dcpi", true);
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes back until animFour has run.
    if (keyCode == KeyEvent.KEYCODE_BACK && !isCanBeBack) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    // Cancelling all pending runnables keeps them from touching views or adding the dialog after
    // the activity is gone.
    super.onDestroy();
    MainHandler.cancel(animOne);
    MainHandler.cancel(animTwo);
    MainHandler.cancel(animThree);
    MainHandler.cancel(animFour);
    MainHandler.cancel(rateUsDialog);
    // Both slots are cleared, then "studyResult" is attached again with the application context,
    // logged as "pre_load".
    AdsManager.clearAdView("studyResult");
    AdsManager.clearAdView("studyResultReplace");
    Analyze.trackService("result_ads", "pre_load");
    AdsManager.attachAdView(App.mContext, "studyResult");
  }


  /**
   * 打开测验结果页面
   *
   * @param context 上下文
   * @param rate 正确率
   */
  public static void openResultFromQuiz(Context context, String rate) {
    Intent intent = new Intent(context, ChallengeResultActivity.class);
    // The rate string is shown verbatim after "Accuracy: ".
    intent.putExtra("key_quiz_rate", rate);
    intent.putExtra("result_show_from", "from_quiz");
    context.startActivity(intent);
  }

  /**
   * 打开结果页面，针对学习计划
   *
   * @param context 上下文
   * @param cardId 卡片id， 如果是 BIBLE ，就是 阅读计划id，如果是 STUDY 的话就是 体验id
   * @param resultType 阅读还是学习，根据 Bible 和 Study 变化
   * @param day 哪一天，根据 Bible 和 Study 变化
   */
  public static void openResultFromPlan(Context context, int cardId, int resultType, int day) {
    // Delegates with fromReminder false, so the visit counts toward the rate-dialog counter.
    openResultFromPlan(context, cardId, resultType, day, false);
  }

  /**
   * 打开结果页面，针对学习计划
   *
   * @param context 上下文
   * @param cardId 卡片id， 如果是 BIBLE ，就是 阅读计划id，如果是 STUDY 的话就是 体验id
   * @param resultType 阅读还是学习，根据 Bible 和 Study 变化
   * @param day 哪一天，根据 Bible 和 Study 变化
   * @param fromReminder 是否来自提醒跳转
   */
  public static void openResultFromPlan(Context context, int cardId, int resultType, int day,
      boolean fromReminder) {
    // These keys must match the ones getIntentData reads for "from_plan".
    Intent intent = new Intent(context, ChallengeResultActivity.class);
    intent.putExtra("result_type", resultType);
    intent.putExtra("result_day", day);
    intent.putExtra("is_from_reminder", fromReminder);
    intent.putExtra("result_show_from", "from_plan");
    intent.putExtra("result_card_id", cardId);
    context.startActivity(intent);
  }

  /**
   * KJV 阅读结果页面展示
   *
   * @param context 上下文
   * @param readName 结果页面展示的阅读名称
   * @param isFromMainActivity 标识是不是来自于方案列表 主Activity，是 ： true   否 ： false
   */
  public static void openResultFromKJVRead(Context context, String readName,
      boolean isFromMainActivity) {
    Intent intent = new Intent(context, ChallengeResultActivity.class);
    intent.putExtra("kjv_read_name", readName);
    intent.putExtra("result_show_from", "from_kjv");
    // getIntentData reads this key back into isFromMainActivity, which later goes into
    // ReadNextEvent.
    intent.putExtra("isFromResultActivity", isFromMainActivity);
    context.startActivity(intent);
  }

  /**
   * Opens a devotion result; the plan id comes first, then the devotion id, and both default to -1
   * when absent.
   */
  public static void openResultFromDevotional(Context context, int planId,
      int devotionId) {
    Intent intent = new Intent(context, ChallengeResultActivity.class);
    intent.putExtra("devotion_plan_id", planId);
    intent.putExtra("devotion_id", devotionId);
    intent.putExtra("result_show_from", "from_devotion");
    context.startActivity(intent);
  }

}
