/*
 * Inflates a bottom action bar whose ViewFlipper holds one page of verse actions (bookmark,
 * highlight, note, copy, share) and another page with a horizontal list of highlight colors. Each
 * action has a text label and an icon, and both forward the same click to one registered
 * BottomClickListener. The highlight buttons also advance the flipper to the color page, but only
 * while LoginManager reports a logged-in user; the close button advances it again. The color list
 * is built once from a string array resource into HighlightColor items that the adapter shares by
 * reference, so setHighlightColor edits selection flags in place and then notifies the adapter.
 * setNightMode switches backgrounds, text colors and icons, and stores its flag in the adapter,
 * where setDisableMarkNote also reads it.
 */
package com.minovex.kjvread.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.record.LoginManager;

public class ReadBottomBar extends RelativeLayout {
    private View linel_BottomContent;
    private TextView txtv_BookMark, txtv_HighLight, txtv_Note, txtv_Copy, txtv_Share;
    private ImageView bookMarkImg, highLightImg, noteImg, copyImg, shareImg, mCloseBottom;

    private ViewFlipper vf_Flipper;
    private View highlightContainer;

    private TextView highlightText;
    private HorizontalListView rcv_HighlightColor;


    /**
     * This field initializer runs after the super constructor has set the context and before
     * initView, so the array is ready for the loop that builds listData. Each entry must be a
     * string that Color.parseColor accepts, or construction throws IllegalArgumentException.
     */
    private String[] listColor = getResources().getStringArray(R.array.highlight_color_array);
    private List<HighlightColor> listData = new ArrayList<>();
    private HorizontalListViewAdapter adapter;
    /**
     * Starts at 0, so when the list is first built only an entry that parses to 0 (fully
     * transparent black) is marked selected; setHighlightColor overwrites this value.
     */
    private int highlightColor = 0;

    public ReadBottomBar(Context context) {
        super(context);
        initView();
    }

    public ReadBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReadBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout to the bar, and inflate then returns the
        // bar itself, so lookups through view and through this (as for the close button) search
        // the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.read_bottom_bar, this);
        linel_BottomContent = V.get(view, R.id.linel_BottomContent);
        highlightContainer = V.get(view, R.id.highlightContainer);
        // consume clicks so they don't reach the views below
        highlightContainer.setOnClickListener((v) -> {
        });
        highlightText = (TextView) V.get(view, R.id.highlightText);
        vf_Flipper = (ViewFlipper) V.get(view, R.id.vf_Flipper);
        vf_Flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.minovex_result_right_in));
        vf_Flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.minovex_result_left_out));
        mCloseBottom = (ImageView) V.get(this, R.id.imgv_CloseBottom);
        // The listener is notified first, then the flipper advances whether or not a listener is
        // set.
        mCloseBottom.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCloseClick(v);
            }
            vf_Flipper.showNext();
        });
        txtv_BookMark = (TextView) V.get(view, R.id.txtv_BookMark);
        bookMarkImg = (ImageView) V.get(view, R.id.bookMarkImg);
        txtv_BookMark.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onBookMarkClick(v);
            }
        });
        bookMarkImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onBookMarkClick(v);
            }
        });
        txtv_HighLight = (TextView) V.get(view, R.id.txtv_HighLight);
        highLightImg = (ImageView) V.get(view, R.id.highLightImg);
        txtv_HighLight.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onHighLightClick(v);
            }

            // The listener hears the tap before the login check, so it is called even when the
            // flip to the color page is skipped.
            if (!LoginManager.isUserLogin()) return;

            vf_Flipper.showNext();
        });
        // This mirrors the label's handler; change both together so the icon and the text behave
        // alike.
        highLightImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onHighLightClick(v);
            }
            if (!LoginManager.isUserLogin()) return;
            vf_Flipper.showNext();
        });

        txtv_Note = (TextView) V.get(view, R.id.txtv_Note);
        noteImg = (ImageView) V.get(view, R.id.noteImg);
        txtv_Note.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onNoteClick(v);
            }
        });
        noteImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onNoteClick(v);
            }
        });
        txtv_Copy = (TextView) V.get(view, R.id.txtv_Copy);
        copyImg = (ImageView) V.get(view, R.id.copyImg);
        txtv_Copy.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCopyClick(v);
            }
        });
        copyImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCopyClick(v);
            }
        });
        txtv_Share = (TextView) V.get(view, R.id.txtv_Share);
        shareImg = (ImageView) V.get(view, R.id.shareImg);
        txtv_Share.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onShareClick(v);
            }
        });
        shareImg.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onShareClick(v);
            }
        });

        rcv_HighlightColor = (HorizontalListView) V.get(view, R.id.rcv_HighlightColor);
        // One HighlightColor is created per array entry, in array order, so list positions match
        // resource positions.
        for (int i = 0; i < listColor.length; i++) {
            int color = Color.parseColor(listColor[i]);
            HighlightColor colorBean = new HighlightColor(color, color == highlightColor);
            listData.add(colorBean);
        }
        adapter = new HorizontalListViewAdapter(view.getContext(), listData);
        rcv_HighlightColor.setAdapter(adapter);

        // Taps only change the selection while a listener is registered. Example: tapping an
        // unselected entry with color C sends C and marks every entry equal to C; tapping the
        // already-selected entry sends -1 and passes -1 to setHighlightColor.
        rcv_HighlightColor.setOnItemClickListener((parent, view1, position, id) -> {
            if (listener != null) {
                if (!listData.get(position).isSelected) {
                    listener.onSelectColor(listData.get(position).color);
                    setHighlightColor(listData.get(position).color);
                } else {
                    listener.onSelectColor(-1);
                    setHighlightColor(-1);
                }
            }
        });

    }

    /**
     * This returns the bar to the action page, for example after it was left showing the color
     * page.
     */
    public void showFirstPage() {
        if (vf_Flipper.getDisplayedChild() != 0) {
            vf_Flipper.setDisplayedChild(0);
        }
    }

    /**
     * Each item's flag is recomputed by equality, so entries with duplicate colors are all marked.
     * Example: with colors A and B and color equal to B, A becomes false and B becomes true.
     * notifyDataSetChanged makes getView redraw the check marks.
     */
    public void setHighlightColor(int color) {
        highlightColor = color;
        for (int i = 0; i < listData.size(); ++i) {
            HighlightColor highlightColor = listData.get(i);
            highlightColor.isSelected = highlightColor.color == color;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * initView must have run first, since every view and the adapter used here are created there.
     */
    public void setNightMode(boolean isSetNightMode) {
        //更新适配器的模式，和数据
        adapter.isNightMode = isSetNightMode;
        adapter.notifyDataSetChanged();
        //BG颜色
        linel_BottomContent.setBackgroundResource(isSetNightMode ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);
        rcv_HighlightColor.setBackgroundResource(isSetNightMode ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);
        highlightContainer.setBackgroundResource(isSetNightMode ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);

        //文字颜色
        //Title 颜色
        highlightText.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_BookMark.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_HighLight.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_Note.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_Copy.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_Share.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        //图片
        bookMarkImg.setImageResource(isSetNightMode ? R.drawable.ic_read_edit_bookmark_night : R.drawable.ic_read_edit_bookmark);
        highLightImg.setImageResource(isSetNightMode ? R.drawable.ic_read_edit_highlight_night : R.drawable.ic_read_edit_highlight);
        noteImg.setImageResource(isSetNightMode ? R.drawable.ic_read_edit_note_night : R.drawable.ic_read_edit_note);
        copyImg.setImageResource(isSetNightMode ? R.drawable.ic_read_edit_copy_night : R.drawable.ic_read_edit_copy);
        shareImg.setImageResource(isSetNightMode ? R.drawable.ic_read_edit_share_night : R.drawable.ic_read_edit_share);

        mCloseBottom.setImageResource(isSetNightMode ? R.drawable.minovex_ic_read_close_night : R.drawable.minovex_ic_read_close);
    }

    /**
     * Only the label colors of bookmark and note change; their click listeners still fire. The
     * night flag is read from the adapter, so call this after setNightMode, which resets both
     * labels to the normal color.
     */
    public void setDisableMarkNote(boolean isParaNotMark) {
        txtv_BookMark.setTextColor(isParaNotMark
                ? getResources().getColor(adapter.isNightMode ? R.color.kjv_main_title_color_disable_night : R.color.kjv_main_title_color_disable)
                : getResources().getColor(adapter.isNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
        txtv_Note.setTextColor(isParaNotMark
                ? getResources().getColor(adapter.isNightMode ? R.color.kjv_main_title_color_disable_night : R.color.kjv_main_title_color_disable)
                : getResources().getColor(adapter.isNightMode ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color));
    }

    /**
     * These items are shared by the bar and the adapter, and they are mutated in place rather than
     * replaced.
     */
    public static class HighlightColor {
        public int color;
        public boolean isSelected = false;

        public HighlightColor(int color, boolean isSet) {
            this.color = color;
            this.isSelected = isSet;
        }
    }

    ///高亮颜色列表适配器
    private static class HorizontalListViewAdapter extends BaseAdapter {
        /**
         * Public so the bar can set it directly; getView reads it to pick the mask drawable, and
         * setDisableMarkNote reads it to pick label colors.
         */
        public boolean isNightMode = false;
        /**
         * This is the bar's own list reference, so flag changes made by setHighlightColor show up
         * here after notifyDataSetChanged.
         */
        private List<HighlightColor> listData;
        private LayoutInflater mInflater;

        public HorizontalListViewAdapter(Context context, List<HighlightColor> listData) {
            this.listData = listData;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, which is enough because the list is never reordered
            // after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its holder from the tag, which avoids repeated findViewById
            // calls. New rows are inflated with a null parent, so layout params on the item's root
            // are not applied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.read_bottom_color_item, null);
                holder.mImage = (ImageView) convertView.findViewById(R.id.imgv_LightColor);
                holder.coverImg = convertView.findViewById(R.id.coverImg);
                holder.imgv_SelectFlag = (ImageView) convertView.findViewById(R.id.imgv_SelectFlag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bound property is set on each call, because a recycled row still carries the
            // color, mask and check mark of its previous position.
            holder.mImage.setBackgroundColor(listData.get(position).color);
            holder.coverImg.setBackgroundResource(isNightMode ? R.drawable.minovex_high_light_color_mask_night : R.drawable.minovex_high_light_color_mask);
            holder.imgv_SelectFlag.setVisibility(listData.get(position).isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    /**
     * Static and outside the adapter; it only caches the three child views of one color row.
     */
    private static class ViewHolder {
        ImageView mImage;
        //图片颜色覆盖
        View coverImg;
        ImageView imgv_SelectFlag;
    }

    ////////////////////////interface Callback
    public interface BottomClickListener {
        void onBookMarkClick(View v);

        void onNoteClick(View v);

        void onHighLightClick(View v);

        void onCopyClick(View view);

        void onShareClick(View v);

        void onCloseClick(View v);

        /**
         * Receives the chosen entry's parsed color int, or -1 when the already-selected entry is
         * tapped again.
         */
        void onSelectColor(int color);
    }

    /**
     * Holds one listener, which each setBottomClickListener call replaces. While it is null,
     * clicks still flip pages, but color taps do nothing.
     */
    private BottomClickListener listener;

    public void setBottomClickListener(BottomClickListener listener) {
        this.listener = listener;
    }

}
