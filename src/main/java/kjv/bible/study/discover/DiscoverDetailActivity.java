/*
 * Shows one of two fixed articles in a collapsing-toolbar screen, chosen by the int extra that
 * open puts in the intent. Index 0 selects the reading-the-Bible text, header image and title, and
 * any other value selects the preaching-the-gospel ones. The toolbar title appears only while the
 * app bar is fully collapsed.
 */
package kjv.bible.study.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.base.BaseActivity;

public class DiscoverDetailActivity extends BaseActivity {

    public DiscoverDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_detail);

        initView();
    }

    private void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.appbar_layout_toolbar);

        // The navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_layout);
        // With an empty title and a transparent expanded title color, the expanded header shows
        // only the image.
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        // A missing extra defaults to 0, the first article.
        int index = getIntent().getIntExtra("index_of_discover", 0);
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            // verticalOffset goes negative as the bar collapses, so fully collapsed means its
            // absolute value reaches the scroll range. For example, a range of 300 and an offset
            // of -300 set the title, while -299 clears it.
            if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange()) {

                toolbar.setTitleTextColor(Color.WHITE);
                String title = null;
                // This uses the same index test as the content below, so the collapsed title
                // always matches the article shown.
                if (index == 0) {
                    title = getString(R.string.how_to_read_the_bible);
                } else {
                    title = getString(R.string.ways_15_to_preach_the_gospel);
                }
                collapsingToolbarLayout.setTitle(title);
            } else {
                collapsingToolbarLayout.setTitle("");
            }
        });
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        ImageView imageToolBar = (ImageView) findViewById(R.id.imageToolBar);
        if (index == 0) {
            tvContent.setText(R.string.how_to_read_bible);
            imageToolBar.setImageResource(R.drawable.img_discover_how_to_read);
        } else {
            tvContent.setText(R.string.way_15_preach_gospel);
            imageToolBar.setImageResource(R.drawable.img_discover_15ways);
        }
    }

    /**
     * Starts this screen with the chosen article index. Any value other than 0 shows the second
     * article.
     */
    public static void open(Context context, int index) {
        Intent intent = new Intent(context, DiscoverDetailActivity.class);
        intent.putExtra("index_of_discover", index);
        context.startActivity(intent);
    }
}
