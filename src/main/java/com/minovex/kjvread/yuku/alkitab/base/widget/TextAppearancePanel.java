package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import java.util.Arrays;

/**
 * A panel over the bottom of the reader to change the verse text size, line spacing and font.
 * Changes are stored at once (Prefkey.text_size_sp, Prefkey.line_spacing_percent,
 * Prefkey.font_family) and reported to the listener; a tap beside the panel is reported too.
 */
public class TextAppearancePanel {
    public static final int TEXT_SIZE_DEFAULT = 18;
    public static final int LINE_SPACING_DEFAULT = 130;
    /**
     * The font families offered, named in the same order by R.array.reader_new_fonts.
     */
    public static final String[] FONTS = {"sans-serif", "serif", "monospace"};
    private static final int TEXT_SIZE_MIN = 12;
    private static final int TEXT_SIZE_MAX = 32;
    private static final int LINE_SPACING_MIN = 100;
    private static final int LINE_SPACING_MAX = 200;

    public interface Listener {
        void onValueChanged();

        void onCloseButtonClick();

        void onOutSideAreaClick();
    }

    private final ViewGroup parent;
    private final View root;
    private final Listener listener;
    private final TextView textSizeValue;
    private final TextView lineSpacingValue;
    private final TextView fontValue;

    public TextAppearancePanel(Activity activity, ViewGroup parent, Listener listener) {
        this.parent = parent;
        this.listener = listener;
        root = LayoutInflater.from(activity).inflate(R.layout.reader_new_text_appearance_panel, parent, false);
        textSizeValue = V.get(root, R.id.reader_new_text_size_value);
        lineSpacingValue = V.get(root, R.id.reader_new_line_spacing_value);
        fontValue = V.get(root, R.id.reader_new_font_value);
        root.setOnClickListener(v -> listener.onOutSideAreaClick());
        // taps on the panel itself stay there
        V.get(root, R.id.reader_new_panel_content).setOnClickListener(v -> {
        });
        V.get(root, R.id.reader_new_panel_close).setOnClickListener(v -> listener.onCloseButtonClick());
        V.get(root, R.id.reader_new_text_size_smaller).setOnClickListener(v -> change(Prefkey.text_size_sp, TEXT_SIZE_DEFAULT, -2, TEXT_SIZE_MIN, TEXT_SIZE_MAX));
        V.get(root, R.id.reader_new_text_size_bigger).setOnClickListener(v -> change(Prefkey.text_size_sp, TEXT_SIZE_DEFAULT, 2, TEXT_SIZE_MIN, TEXT_SIZE_MAX));
        V.get(root, R.id.reader_new_line_spacing_smaller).setOnClickListener(v -> change(Prefkey.line_spacing_percent, LINE_SPACING_DEFAULT, -10, LINE_SPACING_MIN, LINE_SPACING_MAX));
        V.get(root, R.id.reader_new_line_spacing_bigger).setOnClickListener(v -> change(Prefkey.line_spacing_percent, LINE_SPACING_DEFAULT, 10, LINE_SPACING_MIN, LINE_SPACING_MAX));
        // each tap on the font's name turns to the next font
        fontValue.setOnClickListener(v -> {
            Preferences.setString(Prefkey.font_family, FONTS[(fontIndex() + 1) % FONTS.length]);
            displayValues();
            listener.onValueChanged();
        });
        setNightMode(Preferences.getBoolean(Prefkey.is_night_mode, false));
        displayValues();
    }

    private void change(String key, int def, int step, int min, int max) {
        int value = Math.max(min, Math.min(max, Preferences.getInt(key, def) + step));
        Preferences.setInt(key, value);
        displayValues();
        listener.onValueChanged();
    }

    private static int fontIndex() {
        return Math.max(0, Arrays.asList(FONTS).indexOf(Preferences.getString(Prefkey.font_family, FONTS[0])));
    }

    public void displayValues() {
        textSizeValue.setText(String.valueOf(Preferences.getInt(Prefkey.text_size_sp, TEXT_SIZE_DEFAULT)));
        lineSpacingValue.setText(Preferences.getInt(Prefkey.line_spacing_percent, LINE_SPACING_DEFAULT) + "%");
        fontValue.setText(root.getResources().getStringArray(R.array.reader_new_fonts)[fontIndex()]);
        fontValue.setTypeface(Typeface.create(FONTS[fontIndex()], Typeface.NORMAL));
    }

    public void setNightMode(boolean nightMode) {
        View content = V.get(root, R.id.reader_new_panel_content);
        content.setBackgroundResource(nightMode ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);
        int textColor = ContextCompat.getColor(root.getContext(), nightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color);
        int[] texts = {R.id.reader_new_text_size_label, R.id.reader_new_text_size_value, R.id.reader_new_text_size_smaller,
                R.id.reader_new_text_size_bigger, R.id.reader_new_line_spacing_label, R.id.reader_new_line_spacing_value,
                R.id.reader_new_line_spacing_smaller, R.id.reader_new_line_spacing_bigger, R.id.reader_new_font_label,
                R.id.reader_new_font_value, R.id.reader_new_panel_close};
        for (int id : texts) {
            ((TextView) V.get(root, id)).setTextColor(textColor);
        }
    }

    public void show() {
        if (root.getParent() == null) {
            parent.addView(root);
        }
        displayValues();
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return root.getParent() != null && root.getVisibility() == View.VISIBLE;
    }
}
