/*
 * Hosts the Bible reading screen: a pager with one page per chapter entry, a title bar, a settings
 * bar, a bottom bar of verse actions, audio controls and a one-time swipe guide. initView builds
 * all views and picks the opening position, from the launching intent if it holds a usable
 * position or else from the one onPause saved. It then loads the entries through ReadManager into
 * listData, the list the pager adapter also reads. Pages, audio and other screens are coupled only
 * through EventProvider: this fragment registers in onViewCreated, unregisters in onDestroyView,
 * posts verse, auto-scroll and style events, and reacts to incoming ones in onEvent. Shared state
 * is listData, the pager's current index into it, bibleAudioInfo for the chapter whose audio is
 * loaded, and a static full-screen flag.
 */
package com.minovex.kjvread.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.activity.MoreInfoActivity;
import com.minovex.kjvread.activity.SearchActivity;
import com.minovex.kjvread.adapter.HistoryAdapter;
import com.minovex.kjvread.adapter.ReadPagerAdapter;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.IntentResult;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.AudioStateChangeEvent;
import com.minovex.kjvread.eventbus.AutoScrollChangeEvent;
import com.minovex.kjvread.eventbus.DisableMarkNoteEvent;
import com.minovex.kjvread.eventbus.FontStyleChangeEvent;
import com.minovex.kjvread.eventbus.NightModeEvent;
import com.minovex.kjvread.eventbus.ReadGuideEvent;
import com.minovex.kjvread.eventbus.ReadNextEvent;
import com.minovex.kjvread.eventbus.SearchResultEvent;
import com.minovex.kjvread.eventbus.SetFullScreenOrNotEvent;
import com.minovex.kjvread.eventbus.UpdateCaptureEvent;
import com.minovex.kjvread.eventbus.VerseCallAttentionEvent;
import com.minovex.kjvread.eventbus.VerseOperationEvent;
import com.minovex.kjvread.eventbus.VerseRefreshEvent;
import com.minovex.kjvread.eventbus.VerseSelectedEvent;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.model.BibleAudioInfo;
import com.minovex.kjvread.read.view.activity.ReadSearchActivity;
import com.minovex.kjvread.read.view.widget.AudioControlView;
import com.minovex.kjvread.utils.Ari;
import kjv.bible.study.utils.LbUtil;
import com.minovex.kjvread.utils.SnackUtil;
import com.minovex.kjvread.widget.FloatAudioPlayView;
import com.minovex.kjvread.widget.ReadBottomBar;
import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.kjvread.yuku.alkitab.base.util.History;
import com.minovex.kjvread.yuku.alkitab.base.util.LidToAri;
import com.minovex.kjvread.yuku.alkitab.base.widget.TextAppearancePanel;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.FontUtils;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StopMusicEvent;
import kjv.bible.study.listener.SimpleAnimationListener;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * isStudyMainActivity and setNotShowAudio are read during onViewCreated, so a host must set them
 * after creating the fragment and before its view is built; later changes do not redo the initial
 * visibility or the adapter setup.
 */
public class BaseKJVReadFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView; every view lookup in this class starts from it, so none of
     * them work before onCreateView.
     */
    private View mFragmentView;
    /**
     * Its current item is used throughout as the index into listData, so both must stay the same
     * length and order.
     */
    private ViewPager mReadPager;


    private AppBarLayout abl_TopLayout;
    private CoordinatorLayout cdl_ContentLayout;
    private TextView mTitle;
    private ImageView imgv_Chapter;
    private ImageView imgv_Setting;
    private ImageView imgv_Search;
    private View ralel_TitleBar;
    private View ralel_SettingBar;
    /**
     * Verse action bar, shown when a VerseSelectedEvent reports a selection and hidden on close,
     * on colour pick or on deselection.
     */
    private ReadBottomBar ralel_BottomBar;
    private TextAppearancePanel textAppearancePanel;
    /**
     * Small audio button, shown instead of imgv_StartAudio only in full screen, when audio is
     * allowed, nothing is playing and the host is the study main activity.
     */
    private FloatAudioPlayView fapv_FloatAudio;
    private ImageView imgv_StartAudio;
    private AudioControlView audioControlView;

    private ImageView mSlideLeft;
    private ImageView mSlideRight;
    /**
     * Infinite repeat animators for the guide arrows; they run until cancelled in hideSlide*IfNeed
     * or stopAllAnim.
     */
    private  ObjectAnimator  slideLeftAnim;
    private  ObjectAnimator  slideRightAnim;
    /**
     * True while the matching guide is showing; each start method refuses to run while the other
     * flag is set, so at most one guide animates at a time.
     */
    private boolean isSlideLeft;
    private boolean isSlideRight;

    /**
     * Empty until ReadManager loads a version; the same list object is given to the pager adapter
     * and then back to ReadManager, so changes to an entry (such as its verse in setTheSearchPos)
     * are seen by both.
     */
    private List<ReadBook> listData = new ArrayList<>();
    /**
     * Book and chapter of the audio last started or prepared; onPageSelected compares a page
     * against it to decide whether playing audio belongs to that page.
     */
    private BibleAudioInfo bibleAudioInfo = new BibleAudioInfo();

    // controls
    private boolean isShowSetting = false;
    private RelativeLayout guideContainer;
    private LinearLayout leftLinearLayout;
    private LinearLayout rightLinearLayout;
    /**
     * Static, so all instances share it and isFullScreen() can read it without an instance; the
     * last call to setFullScreen on any instance wins.
     */
    private static boolean isFullScreen = false;
    private boolean isNightMode = false;
    /**
     * When false, the start button and control view are kept hidden and playAudio neither starts
     * nor prepares audio.
     */
    private boolean isShouldShowAudio = true;
    /**
     * Compared with flags carried by several events so that only the instance living in the
     * matching host reacts.
     */
    public boolean isStudyMainActivity = false;
    /**
     * Last selected pager position, -1 until the first selection or a successful load; used only
     * to tell a forward swipe from a backward one.
     */
    private int mPosition = -1;

    /**
     * The Bundle is left empty; the fields that affect setup are set on the instance by the caller
     * instead.
     */
    public static BaseKJVReadFragment getInstance(){
        BaseKJVReadFragment fragment = new BaseKJVReadFragment();
        Bundle bundle  = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(R.layout.fragment_kjv_read_main,container,false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view , Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        initView();
        // The check keeps a second onViewCreated on the same instance from registering it twice.
        if(!EventProvider.getInstance().isRegistered(this)){
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Cancels the infinite guide animators before the views go away, then stops receiving
        // events for views that no longer exist.
        stopAllAnim();
        if(EventProvider.getInstance().isRegistered(this)){
            EventProvider.getInstance().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on each start so a change to the keep-screen-on setting made elsewhere applies when
        // the reader comes back.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.getWindow().getDecorView()
                    .setKeepScreenOn(Preferences.getBoolean(getString(R.string.pref_keepScreenOn_key),
                            getResources().getBoolean(R.bool.pref_keepScreenOn_default)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pages stop auto scroll when paused; the page shown takes it up again as it is set.
        if (!listData.isEmpty()) {
            EventProvider.getInstance().post(new AutoScrollChangeEvent(Preferences.getBoolean("key_is_bible_auto_scroll", false), listData.get(mReadPager.getCurrentItem())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The three writes are wrapped between hold and unhold; finally makes unhold run even when
        // listData is empty and the get call throws.
        Preferences.hold();
        try {
            // These are the defaults initView reads next time when the intent gives no position.
            Preferences.setInt(Prefkey.lastBookId , listData.get(mReadPager.getCurrentItem()).bookId);
            Preferences.setInt(Prefkey.lastChapter, listData.get(mReadPager.getCurrentItem()).chapter);
            Preferences.setInt(Prefkey.lastVerse, listData.get(mReadPager.getCurrentItem()).verse);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            Preferences.unhold();
        }
    }

    /**
     * Steps run in order: pager listener, adapter, audio controls, bars and their listeners, then
     * the opening position, night mode, title and guide images. If mActivity is null only the
     * pager and its listener are set up, and every other view field stays null.
     */
    private void initView(){
        mReadPager = (ViewPager) V.get(mFragmentView,R.id.vp_ReadPager);
        mReadPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                KLog.i("onPageSelected","onPageSelected");
                // The first selection only records the position. After that, for example mPosition
                // 3 and position 4 means a forward swipe, so the left guide is ended; position 2
                // would end the right guide.
                if(mPosition == -1){
                    mPosition = position;
                }else{
                    if(position> mPosition){
                        hideSlideLeftIfNeed();
                    }else if(position< mPosition){
                        hideSlideRightIfNeed();
                    }
                    mPosition = position;
                }

                ReadBook read = listData.get(position);
                // clear checked verses
                LbUtil.unCheckedVerses();

                // Each newly shown page gets the saved auto-scroll setting together with its own
                // entry.
                EventProvider.getInstance().post(new AutoScrollChangeEvent(Preferences.getBoolean("key_is_bible_auto_scroll",false),read));

                // If the new page is the chapter whose audio is loaded and it is playing, the
                // controls are restored. For any other chapter the audio for the pager's current
                // entry is only prepared, not started.
                if (read.bookId == bibleAudioInfo.mAudioBookId && read.chapter == bibleAudioInfo.mAudioChapterId){
                    if (isShouldShowAudio && audioControlView.isPlaying()) {
                        audioControlView.recoverPlayingState(bibleAudioInfo);
                    }
                } else {
                    playAudio(false);
                }
            }
        });
        if(mActivity !=null){
            // The adapter gets listData while it is still empty; it is filled further down and the
            // adapter is then notified.
            ReadPagerAdapter adapter = new ReadPagerAdapter(mActivity.getSupportFragmentManager(),listData, isStudyMainActivity);
            adapter.setIsShouldShowRelated(isShouldShowRelated());
            mReadPager.setAdapter(adapter);

            audioControlView = (AudioControlView) V.get(mFragmentView,R.id.audioControlView);
            audioControlView.init(mActivity);

            imgv_StartAudio = (ImageView) V.get(mFragmentView,R.id.imgv_StartAudio);
            // The start button is hidden while audio plays; the block below hides both audio views
            // whenever audio is not allowed.
            if (audioControlView.isPlaying()) {
                imgv_StartAudio.setVisibility(View.GONE);
            } else {
                if (isShouldShowAudio){
                    imgv_StartAudio.setVisibility(View.VISIBLE);
                } else {
                    imgv_StartAudio.setVisibility(View.GONE);
                }
            }
            if(!isShouldShowAudio){
                imgv_StartAudio.setVisibility(View.GONE);
                audioControlView.setVisibility(View.GONE);
            }
            imgv_StartAudio.setOnClickListener(view -> {
                Analyze.trackUI("bible_item_click","audio_normal","");
                // Storage permission is requested on each click, and playback of the current page
                // starts only when it is granted.
                RxPermissions permissions = new RxPermissions(mActivity);
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted){
                        playAudio(true);
                    }
                });
            });

            ralel_TitleBar = V.get(mFragmentView, R.id.ralel_TitleBar);
            ralel_SettingBar = V.get(mFragmentView, R.id.ralel_SettingBar);
            ralel_BottomBar = (ReadBottomBar) V.get(mFragmentView,R.id.ralel_BottomBar);
            // Each action posts a VerseOperationEvent for the current page's entry with a code: 1
            // bookmark, 2 highlight with a colour, 3 note, 4 copy, 5 share. Bookmark, note and
            // colour highlight first need a logged-in user, otherwise LoginActivity opens with a
            // source tag.
            ralel_BottomBar.setBottomClickListener(new ReadBottomBar.BottomClickListener() {
                @Override
                public void onCloseClick(View view) {
                    // Closing clears the verse checks before reloading both attribute maps, so the
                    // pages redraw without selection.
                    ralel_BottomBar.setVisibility(View.GONE);
                    LbUtil.unCheckedVerses();
                    LbUtil.reloadBothAttributeMaps();

                }

                @Override
                public void onBookMarkClick(View view) {
                    if (!LoginManager.isUserLogin()){
                        LoginActivity.open(getContext(), "bible_bookmark");
                    } else {
                        Analyze.trackUI("bible_verse_item_click","bookmark","");
                        EventProvider.getInstance().post(new VerseOperationEvent(listData.get(mReadPager.getCurrentItem()),1));
                    }
                }

                @Override
                public void onHighLightClick(View view) {
                    if (!LoginManager.isUserLogin()){
                        LoginActivity.open(getContext(), "bible_highlight");
                    } else {
                        Analyze.trackUI("bible_verse_item_click","highlight","");
                    }
                }

                @Override
                public void onNoteClick(View view) {
                    if (!LoginManager.isUserLogin()){
                        LoginActivity.open(getContext(), "bible_note");
                    } else {
                        Analyze.trackUI("bible_verse_item_click","note","");
                        EventProvider.getInstance().post(new VerseOperationEvent(listData.get(mReadPager.getCurrentItem()),3));
                    }
                }

                @Override
                public void onCopyClick(View view) {
                    Analyze.trackUI("bible_verse_item_click","copy","");
                    EventProvider.getInstance().post(new VerseOperationEvent(listData.get(mReadPager.getCurrentItem()),4));
                }

                @Override
                public void onShareClick(View view) {
                    Analyze.trackUI("bible_verse_item_click","share","");
                    EventProvider.getInstance().post(new VerseOperationEvent(listData.get(mReadPager.getCurrentItem()),5));
                }

                @Override
                public void onSelectColor(int color) {
                    if (!LoginManager.isUserLogin()){
                        LoginActivity.open(getContext(), "bible_highlight");
                    } else {
                        Analyze.trackUI("bible_verse_item_click","highlight_select_color","");
                        // The colour must be set on the event before it is posted; afterwards the
                        // bar is hidden and the checks cleared, as on close.
                        VerseOperationEvent event = new VerseOperationEvent(listData.get(mReadPager.getCurrentItem()),2);
                        event.highLightColor = color;
                        EventProvider.getInstance().post(event);
                        if (ralel_BottomBar != null){
                            ralel_BottomBar.setVisibility(View.GONE) ;
                        }
                        LbUtil.unCheckedVerses();
                    }
                }
            });

            abl_TopLayout = (AppBarLayout) V.get(mFragmentView,R.id.abl_TopLayout);
            cdl_ContentLayout = (CoordinatorLayout) V.get(mFragmentView,R.id.cdl_ContentLayout);
            mTitle = (TextView)V.get(mFragmentView,R.id.txtv_Chapter);
            mTitle.setTypeface(FontUtils.getRobotoMedium());
            mTitle.setOnClickListener(view -> {
                Analyze.trackUI("bible_item_click","book_navigation","");
                // The bounds check covers an empty listData, which is what remains when the
                // version failed to load.
                if (mReadPager !=null && listData !=null && mReadPager.getCurrentItem() < listData.size()){
                    ReadBook read = listData.get(mReadPager.getCurrentItem());
                    ReadSearchActivity.open(mActivity,read,isStudyMainActivity);
                }
            });
            mTitle.setOnLongClickListener(view -> {
                Analyze.trackUI("bible_item_click","recent_history","");
                chapterLongClick();
                return true;
            });
            imgv_Chapter = (ImageView) V.get(mFragmentView,R.id.imgv_Chapter);
            // Same history dialog as a long press on the title, but without the tracking call.
            imgv_Chapter.setOnLongClickListener(view -> {
                chapterLongClick();
                return true;
            });
            imgv_Setting = (ImageView) V.get(mFragmentView,R.id.imgv_Setting);
            imgv_Setting.setOnClickListener(view -> {
                Analyze.trackUI("bible_item_click","setting","");
                showOrHideSetting(!isShowSetting);
            });
            imgv_Search = (ImageView) V.get(mFragmentView,R.id.imgv_Search);
            imgv_Search.setOnClickListener(view -> {
                Analyze.trackUI("bible_item_click","search","");
                // The search starts from the bookId of S.mActiveBook when set, otherwise from book
                // index 0 of the active version.
                if(S.mActiveBook !=null){
                    startActivity(SearchActivity.createIntent(S.mActiveBook.bookId,true,isStudyMainActivity));
                }else{
                    startActivity(SearchActivity.createIntent(App.getActiveVersion().getBook(0).bookId,true,isStudyMainActivity));
                }
            });

            V.get(mFragmentView,R.id.linel_NightMode).setOnClickListener(view -> {
                Analyze.trackUI("bible_setting_item_click","night","");
                showOrHideSetting(false);
                // setNightMode writes the new value to the preference; the NightModeEvent posted
                // next also reaches this fragment's onEvent, which reads that preference back, so
                // the state stays the same.
                setNightMode(!isNightMode);
                EventProvider.getInstance().post(new NightModeEvent());
            });

            V.get(mFragmentView,R.id.linel_TextStyle).setOnClickListener(view -> {
                Analyze.trackUI("bible_setting_item_click","font","");
                // Toggles the text panel, and the settings bar is closed either way.
                if(isTextAppearancePanelShowing()){
                    dismissTextAppearancePanel();
                }else{
                    showTextAppearancePanel();
                }
                showOrHideSetting(false);
            });

            V.get(mFragmentView,R.id.linel_FullScreen).setOnClickListener(view -> {
                Analyze.trackUI("bible_setting_item_click","full_screen","");
                // Full screen is only entered here; it is left only when a SetFullScreenOrNotEvent
                // with false arrives.
                setFullScreen(true);
                showOrHideSetting(false);
            });

            V.get(mFragmentView,R.id.linel_MoreInfo).setOnClickListener(view -> {
                Analyze.trackUI("bible_setting_item_click","more","");
                MoreInfoActivity.open(mActivity);
                showOrHideSetting(false);
            });

            fapv_FloatAudio = (FloatAudioPlayView) V.get(mFragmentView,R.id.fapv_FloatAudio);
            fapv_FloatAudio.setOnTouchAudioListener(new FloatAudioPlayView.OnTouchAudioListener() {
                @Override
                public void onTouchAudioArea() {

                }

                @Override
                public void onAudioClick() {
                    Analyze.trackUI("bible_item_click","audio_small","");
                    RxPermissions permissions = new RxPermissions(mActivity);
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                        if(granted){
                            playAudio(true);
                        }
                        // Unlike the start button, this tracks the permission result whether it is
                        // granted or denied.
                        Analyze.trackUI("phone_call_permission_request","read_audio",granted?"allow":"denied");
                    });
                }
            });

            // A position from the intent wins over the saved last position. With nothing saved,
            // the book defaults to 0 and chapter and verse to 1.
            IntentResult result = processIntent(mActivity.getIntent(), mActivity);
            // The three saved values are combined by Ari.encode into one int and later split back
            // with Ari.toBook and Ari.toChapter.
            int lastBookId = Preferences.getInt(Prefkey.lastBookId,0);
            int lastChapter = Preferences.getInt(Prefkey.lastChapter,1);
            int lastVerse = Preferences.getInt(Prefkey.lastVerse,1);

            int openingAri;
            if(result!=null){
                openingAri = result.ari;
            }else{
                openingAri = Ari.encode(lastBookId,lastChapter,lastVerse);
            }

            // A negative result means the version could not be opened: a dialog is shown, listData
            // stays empty and the pager has no pages. Otherwise the result is the index of the
            // opening chapter in the loaded list.
            int initPos = ReadManager.getInstance().loadVersion(S.getMVersionInternal(),openingAri);
            if(initPos < 0){
                new AlertDialogWrapper.Builder(mActivity)
                        .setMessage(getString(R.string.version_error_opening, S.getMVersionInternal().longName))
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }else{
               // listData is empty before addAll, so initPos indexes it the same way it indexed
               // ReadManager's list.
               listData.addAll(ReadManager.getInstance().getListReadBook());
               bibleAudioInfo.setBibleInfo(listData.get(initPos));
               ReadManager.getInstance().setListReadBook(listData);
               adapter.notifyDataSetChanged();
               // mPosition is set before setCurrentItem so a page selection for initPos is not
               // taken as a swipe in either direction.
               mPosition = initPos;
               mReadPager.setCurrentItem(initPos);
            }

            // Only night mode needs applying; the day resources already come from the layout.
            isNightMode = Preferences.getBoolean(Prefkey.is_night_mode,false);
            if(isNightMode){
                setNightMode(true);
            }

            if(!isStudyMainActivity){
                fapv_FloatAudio.setVisibility(View.GONE);
            }

            // The title follows openingAri, so it names the book and chapter that were asked for.
            String chapterName = App.getActiveVersion().getBook(Ari.toBook(openingAri)).reference(Ari.toChapter(openingAri));
            updateTitle(chapterName);

            // The guide arrows are looked up last; startSlideLeftAnim and startSlideRightAnim use
            // them, so checkNeedGuide works only after initView has run with an activity.
            mSlideLeft = (ImageView) V.get(mFragmentView, R.id.imgSlideLeft);
            mSlideRight = (ImageView) V.get(mFragmentView, R.id.imgSlideRight);
        }
    }

    /**
     * Only in the study main host. The left guide shows while its stored key is absent; a forward
     * swipe ends it, stores its key and starts the right guide. A backward swipe then ends that
     * one, stores the other key and hides the container. Once both keys exist nothing is shown.
     */
    public void checkNeedGuide(){
        if(isStudyMainActivity){
            if(needGuideLeft()){
                guideContainer = (RelativeLayout) V.get(mFragmentView, R.id.guideContainer);
                guideContainer.setVisibility(View.VISIBLE);
                startSlideLeftAnim();
            }else if(needGuideRight()){
                guideContainer = (RelativeLayout) V.get(mFragmentView, R.id.guideContainer);
                guideContainer.setVisibility(View.VISIBLE);
                startSlideRightAnim();
            }
        }
    }

    private void hideSlideLeftIfNeed(){
        if(isSlideLeft){

            // Cancelled before the flag is cleared; otherwise startSlideRightAnim below would
            // refuse to run because isSlideLeft is still true.
            if(slideLeftAnim!=null && slideLeftAnim.isRunning()){
                slideLeftAnim.cancel();
            }
            isSlideLeft = false;

            if(leftLinearLayout!=null){
                leftLinearLayout.setVisibility(View.GONE);
            }

            startSlideRightAnim();

            // The stored value is false, but needGuideLeft only tests whether the key exists, so
            // writing it at all stops the left guide.
            Preferences.setBoolean("isShowGuideToRight",false);
        }

    }

    private void hideSlideRightIfNeed(){
        if(isSlideRight){
            if(slideRightAnim!=null && slideRightAnim.isRunning()){
                slideRightAnim.cancel();
            }
            isSlideRight = false;

            if(rightLinearLayout!=null){
                rightLinearLayout. setVisibility(View.GONE);
            }

            // The container is hidden only after the right guide, which is the last one, ends.
            if(guideContainer!=null){
                guideContainer.setVisibility(View.GONE);
            }

            Preferences.setBoolean("isShowGuideToLeft",false);
        }
    }

    /**
     * Presence of the key is all that matters; its stored value is never read here.
     */
    private boolean needGuideLeft(){
        return !Preferences.contains("isShowGuideToRight");
    }

    private boolean needGuideRight(){
        return !Preferences.contains("isShowGuideToLeft");
    }

    private void startSlideLeftAnim(){
        if(!isSlideRight){
            // Start offset is four fifths of the screen width: on a 1080-pixel-wide screen the
            // arrow starts 864 pixels to the right and slides to 0 over 1600 ms, decelerating,
            // then restarts.
            float width = DevicesUtil.getScreenWidth(App.mContext)* 4f/5;
            leftLinearLayout = (LinearLayout) V.get(mFragmentView,R.id.linel_SlideLeft);
            leftLinearLayout.setVisibility(View.VISIBLE);
            mSlideLeft.setTranslationX(width);
            slideLeftAnim = ObjectAnimator.ofFloat(mSlideLeft, View.TRANSLATION_X, width, 0f);
            slideLeftAnim.setDuration(1600);
            slideLeftAnim.setInterpolator(new DecelerateInterpolator());
            slideLeftAnim.setRepeatCount(ObjectAnimator.INFINITE);
            slideLeftAnim.setRepeatMode(ObjectAnimator.RESTART);
            slideLeftAnim.start();
            isSlideLeft = true;
        }
    }

    /**
     * Public so a host can stop the guides; it cancels and hides both arrows but leaves
     * isSlideLeft, isSlideRight and guideContainer as they are.
     */
    public void stopAllAnim(){
        if(slideLeftAnim!=null && slideLeftAnim.isRunning()){
            slideLeftAnim.cancel();
        }
        if(leftLinearLayout!=null){
            leftLinearLayout.clearAnimation();
            leftLinearLayout.setVisibility(View.GONE);

        }
        if(slideRightAnim!=null && slideRightAnim.isRunning()){
            slideRightAnim.cancel();
        }
        if(rightLinearLayout!=null){
            rightLinearLayout.clearAnimation();
            rightLinearLayout.setVisibility(View.GONE);
        }
    }

    private void startSlideRightAnim(){
        if(!isSlideLeft){
            float width = DevicesUtil.getScreenWidth(App.mContext)* 4f/5;
            rightLinearLayout = (LinearLayout) V.get(mFragmentView,R.id.linel_SlideRight);
            rightLinearLayout.setVisibility(View.VISIBLE);
            // Mirror of the left guide: starts the same distance to the left and slides right to
            // 0.
            mSlideRight.setTranslationX(-width);
            slideRightAnim = ObjectAnimator.ofFloat(mSlideRight, View.TRANSLATION_X, -width, 0f);
            slideRightAnim.setDuration(1600);
            slideRightAnim.setInterpolator(new DecelerateInterpolator());
            slideRightAnim.setRepeatCount(ObjectAnimator.INFINITE);
            slideRightAnim.setRepeatMode(ObjectAnimator.RESTART);
            slideRightAnim.start();
            isSlideRight = true;
        }
    }

    public void nextPage(){
        // Example: with 10 entries and current item 9, 10 is not less than 10, so the pager stays
        // on the last chapter.
        if(mReadPager.getCurrentItem()+1< listData.size()){
            mReadPager.setCurrentItem(mReadPager.getCurrentItem()+1,true);
        }
    }

    public void prePage(){
        // Stops at index 0; the move is animated, like nextPage.
        if(mReadPager.getCurrentItem()>0){
            mReadPager.setCurrentItem(mReadPager.getCurrentItem()-1,true);
        }
    }

    public void updateTitle(String chapter){
        // Null or empty input becomes an empty title instead of being passed to setText.
        mTitle.setText(TextUtil.isEmpty(chapter)?"":chapter);
    }

    private void chapterLongClick() {
        // With an empty history only a snackbar is shown. Picking an entry closes the dialog,
        // jumps to it, adds that ari to History again and stores that the history button was
        // understood.
        if (History.getInstance().getSize() > 0) {
            new MaterialDialog.Builder(mActivity)
                    .adapter(new HistoryAdapter(mActivity),(materialDialog, view, position, charSequence) -> {
                        materialDialog.dismiss();
                        int ari = History.getInstance().getAri(position);
                        jumpToAri(ari);

                        History.getInstance().add(ari);
                        Preferences.setBoolean(Prefkey.history_button_understood, true);
                    })
                    .autoDismiss(true)
                    .show();
        } else {
            SnackUtil.showShort(cdl_ContentLayout,R.string.recentverses_not_available);
        }
    }

    /**
     * Returns null when there is no activity or when the intent holds no usable position; callers
     * then fall back to the saved position.
     */
    public static IntentResult processIntent(Intent intent, Activity activity){
        if (activity == null) return null;
        IntentResult read = tryGetIntentResultFromView(activity, intent);
        if (read == null) {
            return null;
        }
        return read;
    }

    private static IntentResult tryGetIntentResultFromView(Activity activity, Intent intent) {
        IntentResult res = null;
        // Both extras are read up front with defaults false and 1 and copied onto whichever result
        // is built.
        boolean selectVerse = intent.getBooleanExtra("selectVerse", false);
        int selectVerseCount = intent.getIntExtra("selectVerseCount", 1);
        // An ari extra takes precedence over a lid extra. An ari of 0 counts as invalid: a dialog
        // is shown and null is returned, so the saved position is used instead.
        if (intent.hasExtra("ari")) {
            int ari = intent.getIntExtra("ari", 0);
            if (ari != 0) {
                res = new IntentResult(ari);
                res.selectVerse = selectVerse;
                res.selectVerseCount = selectVerseCount;
            } else {
                // ari not found!
                new MaterialDialog.Builder(activity).title("Invalid ari: " + ari).theme(Theme.LIGHT).positiveText(R.string.ok).autoDismiss(true).show();
            }
        } else if (intent.hasExtra("lid")) {
            int lid = intent.getIntExtra("lid", 0);
            // 0 from the conversion means the lid has no position; only this path adds the result
            // to History, the ari path does not.
            int ari = LidToAri.lidToAri(lid);
            if (ari != 0) {
                // the returned ari is used as the opening position
                History.getInstance().add(ari);

                res = new IntentResult(ari);
                res.selectVerse = selectVerse;
                res.selectVerseCount = selectVerseCount;
            } else {
                // lid not found!
                new MaterialDialog.Builder(activity).title("Invalid ari: " + lid).theme(Theme.LIGHT).positiveText(R.string.ok).autoDismiss(true).show();
            }
        }
        return res;
    }

    // 跳转到 Ari
    public void jumpToAri(int ari){
        // 0 is ignored, matching the intent handling where 0 never counts as a position.
        if (ari == 0) return;
        int bookId = Ari.toBook(ari);
        int chapter = Ari.toChapter(ari);
        int verse = Ari.toVerse(ari);
        // isFromSearch is false, so no history entry is added here; chapterLongClick adds its own.
        setTheSearchPos(false,bookId,chapter,verse);
    }

    /**
     * 是否全屏
     * @param isSetFullScreen
     */
    @TargetApi(19)
    private void setFullScreen(boolean isSetFullScreen) {
        // The static flag is updated first so isFullScreen() and onEvent see the new state.
        // Entering makes the top bar invisible and hides the start button, with the floating
        // button as the only way to start audio when nothing plays. Leaving hides the floating
        // button and brings back the start button or the control view. Either way the state is
        // saved under "kjvReadIsFullScreen", and the VerseRefreshEvent makes onEvent post an
        // AutoScrollChangeEvent with false for the current page.
        isFullScreen = isSetFullScreen ;
        if(isSetFullScreen) {
            abl_TopLayout.setVisibility(View.INVISIBLE);
            imgv_StartAudio.setVisibility(View.GONE);
            if(audioControlView.isPlaying()){
                if(isShouldShowAudio){
                    audioControlView.setVisibility(View.VISIBLE);
                }else{
                    audioControlView.setVisibility(View.GONE);
                }
                fapv_FloatAudio.setVisibility(View.GONE);
            }else{
                audioControlView.setVisibility(View.GONE);
                if (isShouldShowAudio&& isStudyMainActivity){
                    fapv_FloatAudio.setVisibility(View.VISIBLE);
                }else{
                    fapv_FloatAudio.setVisibility(View.GONE);
                }

            }
            Preferences.setBoolean("kjvReadIsFullScreen",true);
        } else {
            abl_TopLayout.setVisibility(View.VISIBLE);
            fapv_FloatAudio.setVisibility(View.GONE);
            if (audioControlView.isPlaying()){
                if(isShouldShowAudio){
                    audioControlView.setVisibility(View.VISIBLE);
                }else{
                    audioControlView.setVisibility(View.GONE);
                }
                imgv_StartAudio.setVisibility(View.GONE);
            } else {
                audioControlView.setVisibility(View.GONE);
                if(isShouldShowAudio){
                    imgv_StartAudio.setVisibility(View.VISIBLE);
                }else{
                    imgv_StartAudio.setVisibility(View.GONE);
                }
            }
            Preferences.setBoolean("kjvReadIsFullScreen",false);
        }
        EventProvider.getInstance().post(new VerseRefreshEvent());
    }

    /**
     * 是否夜间模式
     * @param isSetNightMode
     */
    private void setNightMode(boolean isSetNightMode){
        // Needs initView to have run with an activity, since every view field here is used without
        // a null check. The preference is written and a FontStyleChangeEvent posted so the pages
        // redraw in the new colours.
        isNightMode = isSetNightMode;
        ralel_TitleBar.setBackgroundResource(isSetNightMode?R.drawable.bg_kjv_header_read_night: R.drawable.bg_kjv_header_read);
        mTitle.setTextColor(getResources().getColor(isSetNightMode?R.color.kjv_main_title_color_night:android.R.color.white));
        imgv_Chapter.setImageResource(isSetNightMode?R.drawable.ic_capture_down_night:R.drawable.ic_capture_down);
        imgv_Setting.setImageResource(isShowSetting ? (isSetNightMode?R.drawable.ic_read_setting_night:R.drawable.ic_read_setting) : (isSetNightMode?R.drawable.ic_read_setting_night:R.drawable.ic_read_setting));
        imgv_Search.setImageResource(isSetNightMode?R.drawable.ic_read_search_night:R.drawable.ic_read_search);
        ((ImageView)V.get(mFragmentView,R.id.imgv_FunctionFlag)).setImageResource(isSetNightMode?R.drawable.ic_function_flag_night:R.drawable.ic_function_flag);
        V.get(mFragmentView,R.id.linel_SettingContent).setBackgroundResource(isSetNightMode?R.color.kjv_main_bg_color_night:R.color.kjv_main_bg_color);
        ((ImageView)V.get(mFragmentView,R.id.imgv_NightMode)).setImageResource(isSetNightMode?R.drawable.ic_night_mode_night :R.drawable.ic_night_mode);
        ((ImageView)V.get(mFragmentView,R.id.imgv_TextStyle)).setImageResource(isSetNightMode?R.drawable.ic_font_style_night :R.drawable.ic_font_style);
        ((ImageView)V.get(mFragmentView,R.id.imgv_FullScreen)).setImageResource(isSetNightMode?R.drawable.ic_full_screen_night :R.drawable.ic_full_screen);
        ((ImageView)V.get(mFragmentView,R.id.imgv_MoreInfo)).setImageResource(isSetNightMode?R.drawable.ic_more_info_night :R.drawable.ic_more_info);
        ((TextView)V.get(mFragmentView,R.id.txtv_NightMode)).setTextColor(getResources().getColor(isSetNightMode?R.color.kjv_main_title_color_night:R.color.kjv_main_title_color));
        ((TextView)V.get(mFragmentView,R.id.txtv_NightMode)).setText(isSetNightMode?R.string.kjv_main_day_mode:R.string.kjv_main_night_mode);
        ((TextView)V.get(mFragmentView,R.id.txtv_TextStyle)).setTextColor(getResources().getColor(isSetNightMode?R.color.kjv_main_title_color_night:R.color.kjv_main_title_color));
        ((TextView)V.get(mFragmentView,R.id.txtv_FullScreen)).setTextColor(getResources().getColor(isSetNightMode?R.color.kjv_main_title_color_night:R.color.kjv_main_title_color));
        ((TextView)V.get(mFragmentView,R.id.txtv_MoreInfo)).setTextColor(getResources().getColor(isSetNightMode?R.color.kjv_main_title_color_night:R.color.kjv_main_title_color));
        V.get(mFragmentView,R.id.view_SettingShadow).setBackgroundResource((isSetNightMode?R.drawable.minovex_shadow_night:R.drawable.minovex_shadow));
        imgv_StartAudio.setImageResource(isSetNightMode?R.drawable.ic_audio_night:R.drawable.ic_audio);

        ralel_BottomBar.setNightMode(isSetNightMode);
        audioControlView.setNightMode(isSetNightMode);
        fapv_FloatAudio.setNightMode(isSetNightMode);
        Preferences.setBoolean(Prefkey.is_night_mode,isSetNightMode);
        EventProvider.getInstance().post(new FontStyleChangeEvent());

        // The panel exists only after it was first shown; if it does, it is refreshed and
        // recoloured too.
        if(textAppearancePanel!=null){
            textAppearancePanel.displayValues();
            textAppearancePanel.setNightMode(isSetNightMode);
        }
    }

    private boolean isTextAppearancePanelShowing(){
        return textAppearancePanel!=null && textAppearancePanel.isShowing();
    }

    private void showTextAppearancePanel(){
        // Built once and reused; each value change posts a FontStyleChangeEvent so the pages
        // restyle right away.
        if(textAppearancePanel == null){
            textAppearancePanel = new TextAppearancePanel(mActivity, cdl_ContentLayout, new TextAppearancePanel.Listener() {
                @Override
                public void onValueChanged() {
                    EventProvider.getInstance().post(new FontStyleChangeEvent());
                }

                @Override
                public void onCloseButtonClick() {
                    textAppearancePanel.hide();
                }

                @Override
                public void onOutSideAreaClick() {
                    // A tap outside closes both the settings bar and the panel, while the close
                    // button hides only the panel.
                    showOrHideSetting(false);
                    textAppearancePanel.hide();
                }
            });
        }
        textAppearancePanel.show();
    }

    private void dismissTextAppearancePanel(){
        if(textAppearancePanel!=null){
            textAppearancePanel.hide();
        }
    }

    /**
     * bibleAudioInfo follows the current page even when audio is not allowed. true starts
     * playback; false only prepares that chapter's data.
     */
    private void playAudio(boolean isCurrent){
        if (listData !=null && mReadPager.getCurrentItem() < listData.size()){
            ReadBook read = listData.get(mReadPager.getCurrentItem());
            bibleAudioInfo.setBibleInfo(read);
            if(isCurrent){
                if(isShouldShowAudio){
                    audioControlView.startPlayAudio(bibleAudioInfo);
                }

            }else{
                if(isShouldShowAudio){
                    audioControlView.prepareNextAudioData(bibleAudioInfo);

                }
            }
        }
    }

    /**
     * Linear search for the entry with the same book and chapter; the first match gets the verse
     * and becomes the current page. If none matches the pager stays put, but the title is still
     * set from S.mActiveBook.reference(chapter).
     */
    private void setTheSearchPos(boolean isFromSearch, int bookId, int chapter, int verse) {
        int i;
        for(i = 0; i < listData.size(); i++) {
            if (bookId == listData.get(i).bookId && chapter == listData.get(i).chapter) {
                if(isFromSearch){
                    History.getInstance().add(Ari.encode(bookId, chapter, verse));

                }
                listData.get(i).verse = verse;
                mReadPager.setCurrentItem(i);
                break;
            }
        }
        String chapterName = S.mActiveBook.reference(chapter);
        updateTitle(chapterName);
    }

    /**
     * Showing resets the bar to alpha 0 and scale 0.8, then grows it to full size over 200 ms.
     * Hiding runs the reverse and sets GONE only at the end, so the bar stays in the layout during
     * the fade.
     */
    private void showOrHideSetting(boolean isShow){
        isShowSetting = isShow;
        if(isShow){
            ralel_SettingBar.setAlpha(0);
            ralel_SettingBar.setScaleX(0.8f);
            ralel_SettingBar.setScaleY(0.8f);
            ralel_SettingBar.setVisibility(View.VISIBLE);
            ralel_SettingBar.animate().alpha(1.0f)
                    .scaleX(1.0f).scaleY(1.0f).setDuration(200)
                    .setListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .start();
        }else{
            ralel_SettingBar.animate().alpha(0.0f)
                    .scaleX(0.8f).scaleY(0.8f).setDuration(200)
                    .setListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ralel_SettingBar.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
        imgv_Setting.setImageResource( isShowSetting ?
                (isNightMode?R.drawable.ic_read_setting_night:R.drawable.ic_read_setting)
                : (isNightMode?R.drawable.ic_read_setting_night:R.drawable.ic_read_setting) );

    }

    public static boolean isFullScreen(){
        return isFullScreen;
    }

    /**
     * One subscriber for every event type, dispatched by instanceof. Events carrying a host flag
     * are acted on only when it equals isStudyMainActivity, so two instances can run side by side.
     */
    @Subscribe
    public void onEvent(Object event){
        if(event instanceof ReadNextEvent){
            if(((ReadNextEvent)event).isFromMainActivity == isStudyMainActivity){
                nextPage();
            }
        }else if(event instanceof VerseRefreshEvent){
            if (!listData.isEmpty()) {
                // Auto scroll is switched off for the current page; setFullScreen posts the
                // refresh that lands here.
                EventProvider.getInstance().post(new AutoScrollChangeEvent(false,listData.get(mReadPager.getCurrentItem())));
            }
        }else if(event instanceof DisableMarkNoteEvent){
            ralel_BottomBar.setDisableMarkNote(((DisableMarkNoteEvent)event).disableMark);
        }else if(event instanceof ReadGuideEvent){
            // 1 moves one page forward and 2 one page back; other types are ignored.
            switch (((ReadGuideEvent)event).eventType){
                case 1:
                    nextPage();
                    break;
                case 2:
                    prePage();
                    break;
            }
        }else if(event instanceof SetFullScreenOrNotEvent){
            SetFullScreenOrNotEvent setFullScreenOrNotEvent = (SetFullScreenOrNotEvent) event;
            setFullScreen(setFullScreenOrNotEvent.isFullScreen);
        }else if(event instanceof UpdateCaptureEvent){
            if(((UpdateCaptureEvent)event).isStudyMainActivity == isStudyMainActivity){
                updateTitle(((UpdateCaptureEvent)event).chapter);
            }
        }else if(event instanceof NightModeEvent){
            setNightMode(Preferences.getBoolean(Prefkey.is_night_mode,false));
        }else if(event instanceof AudioStateChangeEvent){
            // State 1 restores the control view for the loaded chapter and hides both start
            // buttons. State 3 hides the control view and brings back the floating button in full
            // screen on the study main host, otherwise the start button if allowed. Other states
            // are ignored.
            switch (((AudioStateChangeEvent)event).state){
                case 1:
                    audioControlView.recoverPlayingState(bibleAudioInfo);
                    if (isShouldShowAudio){
                        audioControlView.setVisibility(View.VISIBLE);
                    } else {
                        audioControlView.setVisibility(View.GONE);
                    }
                    imgv_StartAudio.setVisibility(View.GONE);
                    fapv_FloatAudio.setVisibility(View.GONE);
                    break;
                case 3:
                    audioControlView.setVisibility(View.GONE);
                    if(isFullScreen && isStudyMainActivity){
                        fapv_FloatAudio.setVisibility(View.VISIBLE);
                    } else {
                        if(isShouldShowAudio){
                            imgv_StartAudio.setVisibility(View.VISIBLE);
                        }else{
                            imgv_StartAudio.setVisibility(View.GONE);
                        }
                        if(!isShouldShowAudio){
                            imgv_StartAudio.setVisibility(View.GONE);
                            audioControlView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }else if(event instanceof SearchResultEvent) {
            ReadBook read = ((SearchResultEvent) event).read;
            // Only the matching host reacts. It jumps with a history entry, then posts a
            // VerseCallAttentionEvent for the current page with the searched position, e.g. book
            // 1, chapter 3, verse 16 combined by Ari.encode.
            if (isStudyMainActivity == ((SearchResultEvent) event).isInStudyMainActivity) {
                if (read != null){
                    setTheSearchPos(true, read.bookId, read.chapter, read.verse);
                    int openingAri = Ari.encode(read.bookId,read.chapter,read.verse);
                    EventProvider.getInstance().post(new VerseCallAttentionEvent(listData.get(mReadPager.getCurrentItem()),openingAri,1));
                }
            }
        }else if(event instanceof VerseSelectedEvent){
            // An instance that is not resumed ignores selections, so a hidden reader does not show
            // its bar.
            if(!isResumed()){
                return;
            }
            boolean isSelected = ((VerseSelectedEvent)event).isSelect;
            // A selection shows the action bar on its first page with the verse's colour and hides
            // all three audio views. Deselection hides the bar and brings back the control view if
            // audio plays, or else the start or floating button when the control view is not
            // already visible.
            if(isSelected) {
                ralel_BottomBar.showFirstPage();
                ralel_BottomBar.setHighlightColor(((VerseSelectedEvent)event).highlightColor);
                ralel_BottomBar.setVisibility(View.VISIBLE);
                imgv_StartAudio.setVisibility(View.GONE);
                fapv_FloatAudio.setVisibility(View.GONE);
                audioControlView.setVisibility(View.GONE);
            } else {
                ralel_BottomBar.setVisibility(View.GONE);

                if(audioControlView.isPlaying()){
                    if(isShouldShowAudio){
                        audioControlView.setVisibility(View.VISIBLE);
                    }else{
                        audioControlView.setVisibility(View.GONE);
                    }
                } else if(audioControlView.getVisibility()!=View.VISIBLE) {
                    if(isFullScreen && isStudyMainActivity){
                        fapv_FloatAudio.setVisibility(View.VISIBLE);
                    } else {
                        if(isShouldShowAudio){
                            imgv_StartAudio.setVisibility(View.VISIBLE);
                        }else{
                            imgv_StartAudio.setVisibility(View.GONE);

                        }
                        if(!isShouldShowAudio){
                            imgv_StartAudio.setVisibility(View.GONE);
                            audioControlView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Any selection change also closes the settings bar and the text panel.
            if(isShowSetting){
                showOrHideSetting(false);
            }
            if(isTextAppearancePanelShowing()){
                dismissTextAppearancePanel();
            }
        }else if(event instanceof StopMusicEvent){
            StopMusicEvent musicEvent = (StopMusicEvent) event;
            // Other results are ignored; the control view releases or rebinds on these two.
            if(musicEvent.result == StopMusicEvent.UNBIND_SERVICE){
                audioControlView.releaseAudio();
            }else if(musicEvent.result == StopMusicEvent.REBIND_SERVICE){
                audioControlView.bindService();
            }
        }
    }

    /**
     * Always false here; initView passes it to the pager adapter.
     */
    public boolean isShouldShowRelated(){return false; }

    /**
     * The argument is stored as is, so passing false hides the audio controls; it takes effect on
     * views only if called before onViewCreated.
     */
    public void setNotShowAudio(boolean isShowAudio){
        isShouldShowAudio = isShowAudio;

    }
}
