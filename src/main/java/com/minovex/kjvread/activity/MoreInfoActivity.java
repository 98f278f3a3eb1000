/*
 * Settings screen with four rows: volume key paging, auto scroll, keep screen on, and the
 * background color for selected verses. Each toggle row shows a selected or unselected icon based
 * on its stored preference, and a click flips the value, saves it, and redraws the icon from the
 * saved value. The color row opens a ColorChooserDialog, which sends the chosen color back through
 * onColorSelection. There it is saved and shown in the swatch. The volume and keep-screen-on keys
 * written here are the same ones KJVMainActivity reads when it handles keys and starts.
 */
package com.minovex.kjvread.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.base.U;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

public class MoreInfoActivity extends BaseActivity implements ColorChooserDialog.ColorCallback{

    private ImageView imgv_VolumeNavigation;
    private ImageView imgv_AutoScroll;
    private ImageView imgv_ScreenOn;
    private ImageView mVerseBg;
    private View ralel_VerseBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        setToolBarTitle("More");
        imgv_VolumeNavigation = V.get(this, R.id.imgv_VolumeNavigation);
        String volumeResult = Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default));
        // The icon is selected only when the stored value is "page"; the default value and any
        // other string show it unselected.
        imgv_VolumeNavigation.setImageResource(U.equals(volumeResult, "page") ? R.drawable.ic_more_selected:R.drawable.ic_more_unselected);
        V.get(this, R.id.ralel_VolumeNavigation).setOnClickListener(view -> {
            // The preference is read again at click time, not taken from volumeResult, so repeated
            // clicks alternate properly between "page" and the default value.
            if(U.equals(Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default)), "page")){
                Preferences.setString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default));
                imgv_VolumeNavigation.setImageResource(R.drawable.ic_more_unselected);
            }else {
                Preferences.setString(getString(R.string.pref_volumeButtonNavigation_key), "page");
                imgv_VolumeNavigation.setImageResource(R.drawable.ic_more_selected);
            }

        });

        imgv_AutoScroll = V.get(this, R.id.imgv_AutoScroll);
        imgv_AutoScroll.setImageResource(Preferences.getBoolean("key_is_bible_auto_scroll", false) ? R.drawable.ic_more_selected:R.drawable.ic_more_unselected);
        V.get(this, R.id.ralel_AutoScroll).setOnClickListener(view -> {
            // The auto-scroll flag uses a literal key that defaults to false, so the first click
            // on a fresh install turns it on.
            Preferences.setBoolean("key_is_bible_auto_scroll", !Preferences.getBoolean("key_is_bible_auto_scroll", false));
            imgv_AutoScroll.setImageResource(Preferences.getBoolean("key_is_bible_auto_scroll", false) ? R.drawable.ic_more_selected:R.drawable.ic_more_unselected);
        });

        imgv_ScreenOn = V.get(this, R.id.imgv_ScreenOn);
        // The condition is inverted here, but it gives the same result as the click handler:
        // selected when keep-screen-on is true.
        imgv_ScreenOn.setImageResource(!Preferences.getBoolean(getString(R.string.pref_keepScreenOn_key),getResources().getBoolean(R.bool.pref_keepScreenOn_default)) ? R.drawable.ic_more_unselected:R.drawable.ic_more_selected);
        V.get(this, R.id.ralel_ScreenOn).setOnClickListener(view -> {
            // The resource default is used as the fallback value, so the first click stores the
            // opposite of that default.
            Preferences.setBoolean(getString(R.string.pref_keepScreenOn_key),!Preferences.getBoolean(
                    getString(R.string.pref_keepScreenOn_key),
                    getResources().getBoolean(R.bool.pref_keepScreenOn_default)));
            imgv_ScreenOn.setImageResource(Preferences.getBoolean(getString(R.string.pref_keepScreenOn_key),getResources().getBoolean(R.bool.pref_keepScreenOn_default)) ? R.drawable.ic_more_selected:R.drawable.ic_more_unselected);
        });

        mVerseBg = V.get(this, R.id.imgv_VerseBg);
        ralel_VerseBg = V.get(this, R.id.ralel_VerseBg);
        // If no color is stored, the swatch uses the "read" default, while the dialog below
        // preselects the "dialog" default.
        int default_color = Preferences.getInt(R.string.pref_selectedVerseBgColor_key, R.integer.pref_selectedVerseBgColor_read_default);
        mVerseBg.setImageDrawable(new ColorDrawable(default_color));
        ralel_VerseBg.setOnClickListener(view -> {
            // The dialog offers only its preset primary palette, with no custom input or accent
            // mode, and it reports the pick through onColorSelection, which is why the activity
            // implements ColorCallback.
            new ColorChooserDialog.Builder(this, R.string.color_palette)
                    .titleSub(R.string.colors)
                    .allowUserColorInput(false)
                    .accentMode(false)
                    .preselect(Preferences.getInt(R.string.pref_selectedVerseBgColor_key, R.integer.pref_selectedVerseBgColor_dialog_default))
                    .show();
        });
    }

    public static void open(Context context){
        Intent intent = new Intent(context, MoreInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, @ColorInt int selectedColor) {
        mVerseBg.setImageDrawable(new ColorDrawable(selectedColor));
        Preferences.setInt(getString(R.string.pref_selectedVerseBgColor_key), selectedColor);
    }
}
