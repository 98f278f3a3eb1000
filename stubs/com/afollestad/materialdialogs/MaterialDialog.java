/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs): the app calls a builder with
 * members no release has (setUseNewStyle, setUseNewAskDialog, askArray, setMdClickListener,
 * positiveBackground, negativeBackground), so the whole package is written from its callers. The
 * dialog shows its title (with the icon; in the new style the icon is a close button), content,
 * progress, custom view, items or questions and its two buttons, and calls back.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** The new ask dialog's answer: the position of the question tapped. */
    public interface MdClickListener {
        void onClick(int position);
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    private final Builder builder;
    private ListView listView;

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.builder = builder;
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        setContentView(createView());
    }

    public ListView getListView() {
        return listView;
    }

    private View createView() {
        Context context = builder.context;
        boolean dark = builder.theme == Theme.DARK;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(dark ? Color.rgb(0x42, 0x42, 0x42) : Color.WHITE);
        root.setPadding(dp(24), dp(20), dp(24), dp(8));

        if (builder.title != null || builder.iconRes != 0) {
            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = text(builder.title, 20, builder.titleColor != 0 ? builder.titleColor
                    : dark ? Color.WHITE : 0xDE000000, builder.titleGravity);
            ImageView icon = null;
            if (builder.iconRes != 0) {
                icon = new ImageView(context);
                icon.setImageResource(builder.iconRes);
                if (builder.useNewStyle) {
                    icon.setOnClickListener(v -> dismiss());
                }
            }
            if (icon != null && !builder.useNewStyle) {
                header.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            }
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (icon != null && builder.useNewStyle) {
                header.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            }
            root.addView(header);
        }

        if (builder.content != null || builder.progress) {
            LinearLayout body = new LinearLayout(context);
            body.setGravity(Gravity.CENTER_VERTICAL);
            body.setPadding(0, dp(12), 0, dp(12));
            if (builder.progress) {
                ProgressBar bar = builder.progressIndeterminate ? new ProgressBar(context)
                        : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                bar.setIndeterminate(builder.progressIndeterminate);
                bar.setMax(builder.progressMax);
                body.addView(bar);
            }
            if (builder.content != null) {
                TextView content = text(builder.content, 16, builder.contentColor != 0 ? builder.contentColor
                        : dark ? 0xB3FFFFFF : 0x8A000000, builder.contentGravity);
                content.setPadding(builder.progress ? dp(16) : 0, 0, 0, 0);
                body.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(body);
        }

        if (builder.customView != null) {
            View custom = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom);
        }

        ListAdapter adapter = builder.adapter;
        List<? extends CharSequence> texts = builder.items != null ? Arrays.asList(builder.items) : builder.askArray;
        if (adapter == null && texts != null) {
            int color = builder.itemsColor != 0 ? builder.itemsColor : dark ? Color.WHITE : 0xDE000000;
            adapter = new ArrayAdapter<CharSequence>(context, 0, new ArrayList<CharSequence>(texts)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = convertView != null ? (TextView) convertView : text(null, 16, color, null);
                    row.setText(getItem(position));
                    row.setPadding(0, dp(12), 0, dp(12));
                    return row;
                }
            };
        }
        if (adapter != null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, position));
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }

        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(builder.btnStackedGravity != null ? builder.btnStackedGravity.getGravityInt() : Gravity.END);
            buttons.setPadding(0, dp(8), 0, 0);
            addButton(buttons, builder.negativeText, builder.negativeColor, builder.negativeBackground, DialogAction.NEGATIVE);
            addButton(buttons, builder.positiveText, builder.positiveColor, builder.positiveBackground, DialogAction.POSITIVE);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    private void addButton(LinearLayout parent, CharSequence label, int color, int background, DialogAction which) {
        if (label == null) {
            return;
        }
        TextView button = text(label, 14, color != 0 ? color : Color.rgb(0x3F, 0x7F, 0xD9), GravityEnum.CENTER);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(v -> onButtonClick(which));
        parent.addView(button);
    }

    private void onButtonClick(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, which);
            }
        } else if (builder.callback != null) {
            builder.callback.onNegative(this);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private void onItemClick(View itemView, int position) {
        if (builder.mdClickListener != null) {
            builder.mdClickListener.onClick(position);
            return;
        }
        if (builder.listCallback != null) {
            Object item = listView.getAdapter().getItem(position);
            builder.listCallback.onSelection(this, itemView, position,
                    item instanceof CharSequence ? (CharSequence) item : null);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private TextView text(CharSequence value, int sizeSp, int color, GravityEnum gravity) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        if (gravity != null) {
            view.setGravity(gravity.getGravityInt() | Gravity.CENTER_VERTICAL);
        }
        return view;
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        final Context context;
        private CharSequence title;
        private CharSequence content;
        private int titleColor;
        private int contentColor;
        private int positiveColor;
        private int negativeColor;
        private int itemsColor;
        private GravityEnum titleGravity = GravityEnum.START;
        private GravityEnum contentGravity = GravityEnum.START;
        private GravityEnum btnStackedGravity;
        private int iconRes;
        private Theme theme = Theme.LIGHT;
        private View customView;
        private boolean wrapInScrollView;
        private boolean progress;
        private boolean progressIndeterminate;
        private int progressMax;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveBackground;
        private int negativeBackground;
        private CharSequence[] items;
        private List<String> askArray;
        private ListAdapter adapter;
        private ListCallback listCallback;
        private MdClickListener mdClickListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;
        private ButtonCallback callback;
        private SingleButtonCallback onPositive;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean useNewStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(int contentRes, Object... formatArgs) {
            return content(context.getString(contentRes, formatArgs));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder itemsColor(int color) {
            itemsColor = color;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            contentGravity = gravity;
            return this;
        }

        public Builder btnStackedGravity(GravityEnum gravity) {
            btnStackedGravity = gravity;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            progressIndeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder positiveBackground(int drawableRes) {
            positiveBackground = drawableRes;
            return this;
        }

        public Builder negativeBackground(int drawableRes) {
            negativeBackground = drawableRes;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        /** The questions of the new ask dialog; a tap on one goes to setMdClickListener. */
        public Builder askArray(ArrayList<String> questions) {
            askArray = questions;
            return this;
        }

        public Builder setMdClickListener(MdClickListener listener) {
            mdClickListener = listener;
            return this;
        }

        public Builder setUseNewStyle(boolean useNewStyle) {
            this.useNewStyle = useNewStyle;
            return this;
        }

        /** The ask dialog is drawn in the new style too. */
        public Builder setUseNewAskDialog(boolean useNewAskDialog) {
            return setUseNewStyle(useNewAskDialog);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
