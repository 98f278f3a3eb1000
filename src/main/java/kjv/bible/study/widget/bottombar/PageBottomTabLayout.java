package kjv.bible.study.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Material-style bottom tab bar: equal-width tabs of an icon over a title, the selected one
 * in its checked icon and colour, each with a message dot. Build it with material().
 */
public class PageBottomTabLayout extends LinearLayout {

    public PageBottomTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PageBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Builder material() {
        return new Builder();
    }

    /**
     * One tab: its views and how it looks unchecked and checked.
     */
    static class TabItem {
        final LinearLayout view;
        final ImageView icon;
        final TextView title;
        final ImageView dot;
        final int drawable;
        final int checkedDrawable;
        final int defaultColor;
        final int checkedColor;

        TabItem(LinearLayout view, ImageView icon, TextView title, ImageView dot,
                int drawable, int checkedDrawable, int defaultColor, int checkedColor) {
            this.view = view;
            this.icon = icon;
            this.title = title;
            this.dot = dot;
            this.drawable = drawable;
            this.checkedDrawable = checkedDrawable;
            this.defaultColor = defaultColor;
            this.checkedColor = checkedColor;
        }

        void setChecked(boolean checked) {
            icon.setImageResource(checked ? checkedDrawable : drawable);
            title.setTextColor(checked ? checkedColor : defaultColor);
        }
    }

    public class Builder {
        private int mDefaultColor = Color.GRAY;
        private final List<int[]> mItems = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        /**
         * The title colour of unchecked tabs.
         */
        public Builder setDefaultColor(int color) {
            mDefaultColor = color;
            return this;
        }

        public Builder addItem(int drawable, int checkedDrawable, String title, int checkedColor) {
            mItems.add(new int[]{drawable, checkedDrawable, checkedColor});
            mTitles.add(title);
            return this;
        }

        /**
         * Puts the tabs into the layout, the first one selected.
         */
        public NavigationController build() {
            removeAllViews();
            List<TabItem> tabs = new ArrayList<>();
            for (int i = 0; i < mItems.size(); i++) {
                int[] item = mItems.get(i);
                tabs.add(createTab(item[0], item[1], mTitles.get(i), mDefaultColor, item[2]));
            }
            return new NavigationController(tabs);
        }
    }

    private TabItem createTab(int drawable, int checkedDrawable, String title, int defaultColor, int checkedColor) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        int iconSize = dp(24);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        ImageView dot = new ImageView(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.RED);
        dot.setImageDrawable(dotShape);
        dot.setVisibility(GONE);
        iconFrame.addView(dot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        tab.addView(iconFrame, new LayoutParams(iconSize + dp(8), iconSize));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TabItem item = new TabItem(tab, icon, titleView, dot, drawable, checkedDrawable, defaultColor, checkedColor);
        item.setChecked(false);
        return item;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
