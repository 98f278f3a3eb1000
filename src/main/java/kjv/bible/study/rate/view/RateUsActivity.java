/*
 * Collects a 1 to 5 star rating and written feedback and posts them to the rate-us endpoint. The
 * rating comes in through the "rate_us_star" extra, defaulting to 3, and each star tap replaces
 * it. Each time the rating is set, initStar redraws the stars and initDesc logs an event and
 * changes the text. For a rating of 4 or 5, initDesc also opens the store page at once. Submitting
 * empty text only shows a toast; otherwise the request is started and the screen closes without
 * waiting for the reply.
 */
package kjv.bible.study.rate.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.Utils;
import com.minovex.library.base.V;
import com.minovex.library.common.network.rx.RxHelper;
import com.minovex.library.common.network.rx.subscriber.NoneSubscriber;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.network.Api;
import com.minovex.library.base.DevicesUtil;

public class RateUsActivity extends BaseActivity {

    private EditText et_input;
    private TextView tv_desc;
    private ImageView img_star1;
    private ImageView img_star2;
    private ImageView img_star3;
    private ImageView img_star4;
    private ImageView img_star5;
    /**
     * Current rating, changed by star taps and sent as a string with the feedback.
     */
    private int mStars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        setToolBarTitle(R.string.rate);
        img_star1 = V.get(this, R.id.img_star1);
        img_star2 = V.get(this, R.id.img_star2);
        img_star3 = V.get(this, R.id.img_star3);
        img_star4 = V.get(this, R.id.img_star4);
        img_star5 = V.get(this, R.id.img_star5);
        img_star1.setOnClickListener(new OnStarClickListener(1));
        img_star2.setOnClickListener(new OnStarClickListener(2));
        img_star3.setOnClickListener(new OnStarClickListener(3));
        img_star4.setOnClickListener(new OnStarClickListener(4));
        img_star5.setOnClickListener(new OnStarClickListener(5));
        tv_desc = V.get(this, R.id.tv_desc);
        Button btn_submit = V.get(this, R.id.btn_submit);
        et_input = V.get(this, R.id.et_input);
        mStars = getIntent().getIntExtra("rate_us_star", 3);
        initStar(mStars);
        // Because this runs at creation, arriving with 4 or 5 stars opens the store straight away,
        // and each arrival logs an event.
        initDesc(mStars);
        btn_submit.setOnClickListener(v -> {
            // Trimming means text made only of spaces counts as empty.
            String feedback = et_input.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                ToastHelper.showShort(R.string.feedback_input_empty);
            } else {
                String languageName = getResources().getConfiguration().locale.getDisplayLanguage();
                // Joins element 1 and element 0 of the screen-size array as "AxB". The method is
                // called twice, once for each element.
                String resolution = String.valueOf(DevicesUtil.getScreenSize(this)[1]) + "x" + String.valueOf(DevicesUtil.getScreenSize(this)[0]);
                // The reply is handed to a NoneSubscriber on the IO schedulers, and finish() below
                // does not wait for it.
                Api.rateus().post(languageName, String.valueOf(Build.VERSION.SDK_INT), Build.DISPLAY, resolution, Build.BRAND, Utils.getVersionName(this), String.valueOf(Utils.getVersionCode(this)), feedback, String.valueOf(mStars))
                        .compose(RxHelper.applyIoSchedulers())
                        .subscribe(new NoneSubscriber());
                finish();
            }
        });
        Analyze.trackService("rate_us", "activity", "show");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every call logs an event, so each tap on a star logs again. Each tap on 4 or 5 also shows
     * the toast, opens the store and clears the preference flag again. Values outside 1 to 5 fall
     * to the default branch, which shows the strongly-like text and logs nothing.
     */
    private void initDesc(int stars) {
        int descRes;
        switch (stars) {
            case 1:
                Analyze.trackService("rate_us", "activity", "click_under_4_star");
                descRes = R.string.rate_strongly_dislike;
                break;
            case 2:
                Analyze.trackService("rate_us", "activity", "click_under_4_star");
                descRes = R.string.rate_dislike;
                break;
            case 3:
                Analyze.trackService("rate_us", "activity", "click_under_4_star");
                descRes = R.string.rate_neither;
                break;
            case 4:
                Analyze.trackService("rate_us", "activity", "click_4_star");
                descRes = R.string.rate_like;
                ToastHelper.showShort(R.string.slide_up_and_leave_your_comments);
                Utils.searchMarket(RateUsActivity.this, "market://details?id=" + getPackageName(), true);
                Preferences.setBoolean("key_is_show_star_us_dialog_guide", false);
                break;
            case 5:
                Analyze.trackService("rate_us", "activity", "click_5_star");
                descRes = R.string.rate_strongly_like;
                ToastHelper.showShort(R.string.slide_up_and_leave_your_comments);
                Utils.searchMarket(RateUsActivity.this, "market://details?id=" + getPackageName(), true);
                Preferences.setBoolean("key_is_show_star_us_dialog_guide", false);
                break;
            default:
                descRes = R.string.rate_strongly_like;
        }
        tv_desc.setText(descRes);
    }

    /**
     * Sets all five stars to empty, then fills the first `star` of them; for example, 3 fills
     * stars 1 to 3 and leaves 4 and 5 empty. Zero or less leaves all five empty, and anything
     * above 5 fills all five.
     */
    private void initStar(int star) {
        img_star1.setImageResource(R.drawable.ic_rate_star_empty_big);
        img_star2.setImageResource(R.drawable.ic_rate_star_empty_big);
        img_star3.setImageResource(R.drawable.ic_rate_star_empty_big);
        img_star4.setImageResource(R.drawable.ic_rate_star_empty_big);
        img_star5.setImageResource(R.drawable.ic_rate_star_empty_big);
        if (star > 0) {
            img_star1.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (star > 1) {
            img_star2.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (star > 2) {
            img_star3.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (star > 3) {
            img_star4.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (star > 4) {
            img_star5.setImageResource(R.drawable.ic_rate_star_full_big);
        }
    }

    /**
     * Each instance holds the fixed rating of the star it is attached to, and a click copies that
     * rating into mStars.
     */
    private class OnStarClickListener implements View.OnClickListener {

        private int star;

        public OnStarClickListener(int star) {
            this.star = star;
        }

        @Override
        public void onClick(View v) {
            mStars = star;
            initStar(mStars);
            initDesc(mStars);
        }
    }
}
