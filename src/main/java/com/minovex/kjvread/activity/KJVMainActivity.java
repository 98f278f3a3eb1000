/*
 * Hosts the Bible reading screen by placing a single KJVMainFragment into the container and
 * steering hardware keys to it. The fragment instance is restored from saved state under its class
 * name, or created new, and kept in one field that the key handlers use. onKeyDown and
 * onKeyMultiple both go through press, which maps Back to leaving full screen and, in "page" mode,
 * maps the D-pad and volume keys to page turns. onKeyUp swallows volume key releases whenever the
 * navigation preference is not "default". The keep-screen-on flag is read from preferences each
 * time the activity starts.
 */
package com.minovex.kjvread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.base.U;
import com.minovex.kjvread.eventbus.SetFullScreenOrNotEvent;
import com.minovex.kjvread.fragment.KJVMainFragment;
import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.Preferences;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;

public class KJVMainActivity extends BaseActivity {


    /**
     * Set in onCreate, either restored or newly created; press checks it for null before turning
     * pages.
     */
    private KJVMainFragment mKjvReadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_kjv_main);
        // Fetching the saved instance by class name reuses the fragment the FragmentManager
        // already recreated, instead of adding a second copy.
        if(savedInstanceState != null)
            mKjvReadFragment = (KJVMainFragment) getSupportFragmentManager().getFragment(savedInstanceState,KJVMainFragment.class.getName());
        if(mKjvReadFragment == null)
            mKjvReadFragment = KJVMainFragment.getInstance();
        mKjvReadFragment.setNotShowAudio(false);
        ActivityUtil.replaceFragment(getSupportFragmentManager(),  mKjvReadFragment, R.id.container);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment only accepts a fragment that is currently in this FragmentManager, so an
        // unattached instance is skipped.
        if(mKjvReadFragment != null && mKjvReadFragment.isAdded())
            getSupportFragmentManager().putFragment(outState, KJVMainFragment.class.getName(), mKjvReadFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart rather than onCreate, so a change to the keep-screen-on setting made on
        // another screen applies when the user comes back here.
        getWindow().getDecorView().setKeepScreenOn(Preferences.getBoolean(
                getString(R.string.pref_keepScreenOn_key),
                getResources().getBoolean(R.bool.pref_keepScreenOn_default)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the preference is "default", key releases go to normal handling and volume keys
        // change the volume.
        if(U.equals(Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default)), "default")){
            return super.onKeyUp(keyCode, event);
        }
        // For any other preference value, only volume key releases are consumed here; every other
        // key still goes to the superclass.
        if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
            return super.onKeyUp(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from press consumes the key, so it never reaches the default handling.
        if(press(keyCode))return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if(press(keyCode))return true;
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Returns true only when it has acted on the key. The preference is read on every call, so a
     * change takes effect without restarting the activity.
     */
    public boolean press(int keyCode){
        String volumeButtonsForNavigation = Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default));
        // Back is consumed only while the reader is in full screen: it posts an event asking to
        // leave full screen, and otherwise returns false so Back works as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mKjvReadFragment != null && KJVMainFragment.isFullScreen()) {
                EventProvider.getInstance().post(new SetFullScreenOrNotEvent(false));
                return true;
            }
        }else if(U.equals(volumeButtonsForNavigation, "page")) {
            if(mKjvReadFragment == null)return false;
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                mKjvReadFragment.prePage();
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                mKjvReadFragment.nextPage();
                return true;
            }
            // Volume down turns forward and volume up turns back, matching D-pad right and left;
            // for example, pressing volume down calls nextPage and returns true, so the volume
            // stays the same.
            if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                mKjvReadFragment.nextPage();
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                mKjvReadFragment.prePage();
                return true;
            }
        }
        return false;
    }


    /**
     * Passes the given ari to the new activity as an int extra under the key "ari".
     */
    public static void open(Context context, int ari){
        Intent intent = new Intent(context, KJVMainActivity.class);
        intent.putExtra("ari", ari);
        context.startActivity(intent);
    }
}
