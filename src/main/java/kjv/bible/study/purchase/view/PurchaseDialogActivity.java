/*
 * Shows a subscription upsell screen with an auto-scrolling three-page feature carousel, a
 * three-row price picker and a continue button that starts the subscription purchase for the
 * chosen row. The price grid writes the shared mPosition, and both the grid's binding and the
 * continue button read it, so one selection drives both the highlighting and which SKU is bought.
 * Purchase results come back through SubPurchaseManager, which must also be given
 * onActivityResult. A success shows a login prompt. After continue has been tapped, a non-VIP
 * user's first back press shows a one-time cancel-reason survey instead of leaving.
 */
package kjv.bible.study.purchase.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.manager.iap.OnPurchaseListener;
import kjv.bible.study.purchase.manager.iap.Purchase;
import kjv.bible.study.record.view.activity.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

public class PurchaseDialogActivity extends BaseActivity implements SubPurchaseManager.OnLoadPriceCallback {
    /**
     * Source tag from the launching intent, sent with the show, click and purchase analytics
     * events.
     */
    private String mFrom;
    /**
     * Extra value from the launching intent, sent only with the show event.
     */
    private String mValue;
    private LinearLayout optionContainer;
    @Override
    public void loadComplete() {

    }

    private AutoScrollViewPager viewPager;
    /**
     * Index of the selected price row: 0 is twelve months, 1 is six months and 2 is one month. It
     * starts at 1, so the six-month plan is preselected.
     */
    private int mPosition = 1;
    /**
     * Time this screen was created, used in onDestroy to tell how long the user stayed.
     */
    private long enterTime = 0;
    /**
     * Set by any subscription attempt, even one rejected because subscriptions are unsupported or
     * the user is already VIP.
     */
    private boolean isClickPurchase = false;
    /**
     * Set once continue is tapped; this arms the cancel-reason survey on back press.
     */
    private boolean isContinueClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase);
        Intent intent = getIntent();
        // Without an intent there are no from/value extras to log, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        mFrom = intent.getStringExtra("key_purchase_dialog_from");
        mValue = intent.getStringExtra("key_purchase_dialog_value");

        Analyze.trackUI("pro_dialog_show", mFrom, mValue);
        // Registered here and unregistered in onDestroy, so the manager's price callbacks reach
        // only a live screen.
        SubPurchaseManager.getInstance().registerLoadPriceListener(this);
        enterTime = System.currentTimeMillis();
        initView();
        // Looked up after initView and used only by showAskDialogIfNeed, which null-checks it.
        optionContainer = V.get(this, R.id.optionContainer);
    }

    private void initView() {
        View root = V.get(this, R.id.rootView);
        // In the framework, setting a click listener, even null, marks the view clickable, so taps
        // on the root are consumed.
        root.setOnClickListener(null);

        Button mContinue = V.get(this, R.id.continueBtn);

        viewPager = V.get(this, R.id.viewPager);
        // Pages advance every 3000 ms; startAutoScroll below uses the same delay.
        viewPager.setInterval(3000);
        viewPager.setAdapter(new DialogAdapter());

        CircleIndicator circleIndicator = V.get(this, com.minovex.library.ads.R.id.circleIndicator);
        circleIndicator.configureIndicator((int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                R.animator.anim_bible_indicator,
                0,
                R.drawable.icon_dot_pruchase_red_dialog,
                R.drawable.icon_dot_purchase_dialog);
        // The indicator must be bound after the adapter is set so it can read the page count of
        // three.
        circleIndicator.setViewPager(viewPager);
        viewPager.startAutoScroll(3000);

        RecyclerView recyclerView = V.get(this, com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new PriceAdapter());

        // Maps the shared mPosition to a SKU. For example, tapping the twelve-month row sets
        // mPosition to 0, so continue buys sub_one_year. Any value other than 0 or 1 falls through
        // to the one-month plan.
        mContinue.setOnClickListener(v -> {
            Analyze.trackUI("pro_dialog_price_click_from", mFrom, "");
            if (mPosition == 0) {
                Analyze.trackUI("pro_dialog_price_click_type", "one_year", "");
                subcription("sub_one_year");
            } else if (mPosition == 1) {
                Analyze.trackUI("pro_dialog_price_click_type", "six_months", "");
                subcription("sub_six_month");
            } else {
                Analyze.trackUI("pro_dialog_price_click_type", "one_month", "");
                subcription("sub_one_month");
            }
            // Set after the purchase flow is started, so even a failed or cancelled attempt later
            // arms the back-press survey.
            isContinueClick = true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName(), "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The purchase manager gets the first chance at the result, because it completes the
        // billing flow started by subcription. Only results it does not claim go to the default
        // handling.
        if (!SubPurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(getClass().getSimpleName(), "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean b = showAskDialogIfNeed();
            // Returning true consumes the back press while the survey is shown. The survey's
            // dismiss listener then finishes the screen.
            if (b) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's timer so it no longer pages a destroyed screen.
        viewPager.stopAutoScroll();
        SubPurchaseManager.getInstance().unregisterLoadPriceListener(this);
        // The user is added to the messaging topic only when they attempted a purchase and stayed
        // more than 2000 ms. For example, an attempt followed by closing at 1500 ms subscribes
        // nothing, while closing at 2500 ms subscribes.
        if (isClickPurchase && System.currentTimeMillis() - enterTime > 2000) {
            FirebaseMessaging.getInstance().subscribeToTopic("has_purchase_lust");
        }
    }

    /**
     * Returns true only when the survey was shown. This requires that continue was tapped, that
     * the user is not VIP and that the survey has never been shown, as tracked by a persisted
     * preference. Because the flag is set before showing, the survey appears at most once per
     * install.
     */
    private boolean showAskDialogIfNeed() {
        boolean b = false;
        boolean isLowVersion = isContinueClick;
        if (isLowVersion
                && !VIPManager.getInstance().isVIP()
                && !Preferences.getBoolean("key_is_show_ask_dialog", false)) {
            Preferences.setBoolean("key_is_show_ask_dialog", true);
            // The carousel and price options are hidden so only the survey dialog remains visible
            // over this screen.
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (optionContainer != null) {
                optionContainer.setVisibility(View.GONE);
            }
            b = true;
            showAskDialog();
        }
        return b;
    }

    private MaterialDialog materialDialog;

    private void showAskDialog() {
        // The order of these four answers must match the cases 0 to 3 in the click listener below,
        // which log the matching reason.
        ArrayList<String> questions = new ArrayList<>();
        questions.add("Too expensive");
        questions.add("Technical problems");
        questions.add("Only want a free version");
        questions.add("Others");
        materialDialog = new MaterialDialog.Builder(this)
                .setUseNewAskDialog(true)
                .title(App.mContext.getResources().getString(R.string.was_there_a_problem))
                .content(getString(R.string.have_a_problem))
                .contentGravity(GravityEnum.CENTER)
                .askArray(questions).setMdClickListener(position -> {
                    switch (position) {
                        case 0:
                            Analyze.trackUI("pro_dialog_really_buy_cancel_reason", "too_expensive");
                            if (materialDialog != null && materialDialog.isShowing()) {
                                materialDialog.dismiss();
                            }
                            break;
                        case 1:
                            Analyze.trackUI("pro_dialog_really_buy_cancel_reason", "technical_problems");
                            if (materialDialog != null && materialDialog.isShowing()) {
                                materialDialog.dismiss();
                            }
                            break;
                        case 2:
                            Analyze.trackUI("pro_dialog_really_buy_cancel_reason", "only_want_a_free_version");
                            if (materialDialog != null && materialDialog.isShowing()) {
                                materialDialog.dismiss();
                            }
                            break;
                        case 3:
                            Analyze.trackUI("pro_dialog_really_buy_cancel_reason", "others");
                            if (materialDialog != null && materialDialog.isShowing()) {
                                materialDialog.dismiss();
                            }
                            break;
                    }
                })
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .dismissListener(dialog -> finish())
                .build();
        materialDialog.show();
    }

    /**
     * Guards run in order: first unsupported subscriptions, then an existing VIP, each showing a
     * toast and returning. Only then is the billing flow launched with sku, and its result arrives
     * on the listener below.
     */
    public void subcription(String sku) {
        isClickPurchase = true;
        if (!SubPurchaseManager.getInstance().subscriptionsSupported()) {
            ToastHelper.showShort(R.string.purchase_cant_subscription);
            return;
        }
        if (VIPManager.getInstance().isVIP()) {
            ToastHelper.showShort(R.string.purchase_have_subscription);
            return;
        }
        SubPurchaseManager.getInstance().subscription(this, sku, new OnPurchaseListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                Analyze.trackUI("pro_dialog_really_buy_from", mFrom, "");
                Analyze.trackUI("pro_dialog_really_buy_type", sku, "");
                // The login prompt is shown on every success. The purchase event and ad clearing
                // happen only if the VIP check already reports true at this point.
                showLoginDialog();
                if (VIPManager.getInstance().isVIP()) {
                    EventProvider.getInstance().post(new PurchaseSuccessEvent());
                    // Other screens are notified through the event bus, and ads are cleared for
                    // the new subscriber.
                    AdsManager.subscriptionAndClearAds();
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                // -1005: the user cancelled the purchase
                if (errCode != -1005) {
                    ToastHelper.showShort(R.string.purchase_subscription_failed);
                }
            }
        });
    }

    private void showLoginDialog() {
        // Not cancelable, so back or outside taps cannot close it; only the dialog's own controls
        // do.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(PurchaseDialogActivity.this);
        builder.title(R.string.purchase_successful)
                .content(R.string.purchase_guide_login)
                .setUseNewStyle(true)
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .btnStackedGravity(GravityEnum.CENTER)
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .negativeBackground(R.drawable.bg_dialog_negative)
                .positiveText(R.string.purchase_guide_login_btn)
                .negativeText(R.string.purchase_guide_login_later)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Opens the login screen tagged pay_success. The dismiss listener then
                        // finishes this screen behind it.
                        LoginActivity.open(PurchaseDialogActivity.this, "pay_success");
                    }
                })
                .dismissListener(dialog -> finish());
        builder.build().show();
    }

    /**
     * The two extras written here are the keys onCreate reads back into mFrom and mValue.
     */
    public static void open(Context context, String from, String value) {
        Intent intent = new Intent(context, PurchaseDialogActivity.class);
        intent.putExtra("key_purchase_dialog_from", from);
        intent.putExtra("key_purchase_dialog_value", value);
        context.startActivity(intent);
    }

    /**
     * Supplies exactly three carousel pages. Index 0 is unlocking programs and index 1 is ad
     * removal; any other index gets the recommendations page.
     */
    private class DialogAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and attached here. The view itself is the page key,
            // which isViewFromObject checks by identity and destroyItem removes.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dialog_purchase, container, false);
            ImageView imageView = V.get(v, R.id.imgPurchase);
            TextView title = V.get(v, R.id.titleTv);
            TextView descTv = V.get(v, R.id.descTv);
            if (position == 0) {
                title.setText("Unlock All Pro Programs");
                title.setTextSize(20);
                descTv.setText("100+ Bible study plans certified for all categories, with new contents add every month.");
                imageView.setImageResource(R.drawable.img_unlock);
            } else if (position == 1) {
                title.setText("Removed Ads");
                title.setTextSize(20);
                descTv.setText("Get rid of all ads. Enjoy a joyful Bible study journey.");
                imageView.setImageResource(R.drawable.img_remove_ads);
            } else {
                title.setText("More Study Recommendations");
                // This page uses a smaller title size than the other two.
                title.setTextSize(18);
                descTv.setText("Extra personalized study recommendations, and study Bible in the most efficient way you can ever get.");
                imageView.setImageResource(R.drawable.img_more_recommends);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Binds the three price rows and owns selection: a row tap writes mPosition and rebinds all
     * rows, so the old row loses its highlight.
     */
    private class PriceAdapter extends RecyclerView.Adapter<PriceHolder> {

        @Override
        public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PriceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_purchase_price, parent, false));
        }

        @Override
        public void onBindViewHolder(PriceHolder holder, int position) {
            if (position == 0) {
                holder.saving.setText("SAVE 50%");
                // Every row's saving label starts hidden; only the selected row's branch below can
                // show it.
                holder.saving.setVisibility(View.GONE);
                holder.price.setText("$2.99/mo");
                holder.month.setText("12");
            } else if (position == 1) {
                holder.saving.setVisibility(View.GONE);
                holder.saving.setText("SAVE 33%");
                holder.price.setText("$3.99/mo");
                holder.month.setText("6");
            } else {
                holder.saving.setVisibility(View.GONE);
                holder.price.setText("$5.99/mo");
                holder.month.setText("1");
            }
            // Holders are recycled, and the animators leave views at 1.2x. Scale and background
            // are reset first so a deselected row returns to normal size.
            holder.price.setScaleX(1);
            holder.month.setScaleX(1);
            holder.month.setScaleY(1);
            holder.price.setScaleY(1);
            holder.priceContainer.setBackgroundResource(R.drawable.bg_dialog_purchase_normal);
            if (mPosition == position) {
                holder.saving.setVisibility(View.VISIBLE);
                holder.priceContainer.setBackgroundResource(R.drawable.bg_dialog_purchase_border);
                holder.price.setTextColor(Color.parseColor("#FF5E7A"));
                holder.month.setTextColor(Color.parseColor("#FF5E7A"));
                // The one-month row has no saving label, so it stays hidden and the row is not
                // enlarged even when selected.
                if (mPosition == 2) {
                    holder.saving.setVisibility(View.GONE);
                } else {
                    holder.saving.setVisibility(View.VISIBLE);
                    // The month and price texts of the selected 12- or 6-month row grow from their
                    // reset scale of 1 to 1.2 over 300 ms.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.month, "ScaleX", 1.2f).setDuration(300);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.month, "ScaleY", 1.2f).setDuration(300);
                    ObjectAnimator priceScaleX = ObjectAnimator.ofFloat(holder.price, "ScaleX", 1.2f).setDuration(300);
                    ObjectAnimator priceScaleY = ObjectAnimator.ofFloat(holder.price, "ScaleY", 1.2f).setDuration(300);
                    priceScaleX.start();
                    priceScaleY.start();
                    scaleY.start();
                    scaleX.start();
                }
            } else {
                holder.saving.setVisibility(View.GONE);
                holder.priceContainer.setBackgroundResource(R.drawable.bg_dialog_purchase_normal);
                holder.price.setTextColor(Color.parseColor("#666666"));
                holder.month.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, so the
                // value stays right after the holder is reused for another row.
                mPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Caches the four views of one price row so binding avoids repeated lookups.
     */
    private class PriceHolder extends RecyclerView.ViewHolder {
        private TextView saving;
        private TextView price;
        private TextView month;
        private LinearLayout priceContainer;

        PriceHolder(View itemView) {
            super(itemView);
            saving = V.get(itemView, R.id.saving);
            price = V.get(itemView, R.id.price);
            month = V.get(itemView, R.id.month);
            priceContainer = V.get(itemView, R.id.priceContainer);
        }
    }

}
