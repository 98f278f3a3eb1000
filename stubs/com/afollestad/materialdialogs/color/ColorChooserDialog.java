/*
 * Stand-in for material-dialogs' ColorChooserDialog (com.afollestad.materialdialogs.color): a
 * dialog with a grid of colours, the preselected one framed; a tap on a colour hands it to the
 * activity's ColorCallback and closes the dialog.
 */
package com.afollestad.materialdialogs.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);
    }

    private final Builder builder;
    private MaterialDialog dialog;

    private ColorChooserDialog(Builder builder) {
        this.builder = builder;
    }

    /** White, greys, and twelve light hues; the preselected colour first if it is none of them. */
    private List<Integer> palette() {
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.WHITE);
        colors.add(Color.rgb(0xEE, 0xEE, 0xEE));
        colors.add(Color.rgb(0xCC, 0xCC, 0xCC));
        colors.add(Color.rgb(0x99, 0x99, 0x99));
        for (int hue = 0; hue < 360; hue += 30) {
            colors.add(Color.HSVToColor(new float[]{hue, 0.35f, 1f}));
        }
        if (builder.preselect != null && !colors.contains(builder.preselect)) {
            colors.add(0, builder.preselect);
        }
        return colors;
    }

    private void show() {
        Context context = builder.activity;
        List<Integer> colors = palette();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setVerticalSpacing((int) (8 * density));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.size();
            }

            @Override
            public Object getItem(int position) {
                return colors.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View swatch = convertView != null ? convertView : new View(parent.getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(colors.get(position));
                boolean selected = builder.preselect != null && builder.preselect.equals(colors.get(position));
                shape.setStroke((int) ((selected ? 3 : 1) * density), selected ? Color.BLACK : Color.GRAY);
                swatch.setBackground(shape);
                return swatch;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            ((ColorCallback) builder.activity).onColorSelection(this, colors.get(position));
        });
        dialog = new MaterialDialog.Builder(context)
                .title(builder.title)
                .customView(grid, false)
                .negativeText(android.R.string.cancel)
                .show();
    }

    public static class Builder {
        private final AppCompatActivity activity;
        private final int title;
        private Integer preselect;

        public <A extends AppCompatActivity & ColorCallback> Builder(A activity, int title) {
            this.activity = activity;
            this.title = title;
        }

        /** The title of the shades level, which this palette does not have. */
        public Builder titleSub(int titleSub) {
            return this;
        }

        /** Only the palette is offered; there is no field to type a colour in. */
        public Builder allowUserColorInput(boolean allow) {
            return this;
        }

        /** The palette is the same in accent mode. */
        public Builder accentMode(boolean accentMode) {
            return this;
        }

        public Builder preselect(int color) {
            preselect = color;
            return this;
        }

        public ColorChooserDialog show() {
            ColorChooserDialog chooser = new ColorChooserDialog(this);
            chooser.show();
            return chooser;
        }
    }
}
