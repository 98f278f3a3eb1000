/*
 * Shows three subscription plans, fills in their per-month prices once the purchase manager
 * reports that prices are loaded, and starts a subscription when a plan is tapped. The activity
 * registers itself as the price-load callback in onCreate and unregisters in onDestroy, so
 * loadComplete only reaches a live screen. A tap goes through subcription, the billing result
 * comes back through onActivityResult to the manager, and a successful purchase opens a login
 * dialog whose dismissal closes this screen. Whether a plan was tapped is kept in a field and
 * checked again in onDestroy.
 */
package kjv.bible.study.purchase.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import java.util.Currency;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.manager.iap.OnPurchaseListener;
import kjv.bible.study.purchase.manager.iap.Purchase;
import kjv.bible.study.record.view.activity.LoginActivity;

public class PurchaseProActivity extends BaseActivity implements
        SubPurchaseManager.OnLoadPriceCallback {

    private ImageView closeImg;
    private TextView oneMonthPrice;
    private TextView sixMonthPrice;
    private TextView yearPrice;
    private LinearLayout oneMonthPurchase;
    private LinearLayout sixMonthPurchase;
    private LinearLayout yearPurchase;
    /**
     * Set in onCreate and compared in onDestroy to measure how long the screen stayed open.
     */
    private long enterTime = 0;
    /**
     * Set on every plan tap, even one that is then blocked by the support or VIP check.
     */
    private boolean isClickPurchase = false;

    /**
     * Source label from the launching intent, passed to every click analytics event; null when the
     * extra is absent.
     */
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setFullScreen(this);
        setContentView(R.layout.activity_purchase_pro);
        // Registered before init calls loadPrice, so the completion callback has a listener to
        // reach.
        SubPurchaseManager.getInstance().registerLoadPriceListener(this);

        mFrom = getIntent().getStringExtra("key_pro_from");

        enterTime = System.currentTimeMillis();

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SubPurchaseManager.getInstance().unregisterLoadPriceListener(this);
        // The topic subscription happens only when a plan was tapped and the screen stayed open
        // longer than 2000 ms; closing within two seconds or never tapping skips it.
        if (isClickPurchase && (System.currentTimeMillis() - enterTime) > 2000){
            FirebaseMessaging.getInstance().subscribeToTopic("has_purchase_lust");
        }
    }

    private void init() {
        closeImg = V.get(this, R.id.closePro);
        closeImg.setOnClickListener(v -> finish());
        oneMonthPurchase = V.get(this, R.id.oneMonthPurchase);
        sixMonthPurchase = V.get(this, R.id.sixMonthPurchase);
        yearPurchase = V.get(this, R.id.yearPurchase);

        oneMonthPrice = V.get(this,R.id.dayPrice);
        sixMonthPrice = V.get(this,R.id.monthPrice);
        yearPrice = V.get(this,R.id.yearPrice);

        // All three plan rows follow the same pattern: start the purchase for one product id, then
        // log which plan was tapped together with the source.
        oneMonthPurchase.setOnClickListener(v -> {
            subcription("sub_one_month");
            Analyze.trackUI("pro_page_price_click","one_month",mFrom);
        });
        sixMonthPurchase.setOnClickListener(v -> {
            subcription("sub_six_month");
            Analyze.trackUI("pro_page_price_click","six_months",mFrom);
        });
        yearPurchase.setOnClickListener(v -> {
            subcription("sub_one_year");
            Analyze.trackUI("pro_page_price_click","one_year",mFrom);
        });

        // Asynchronous as far as this class is concerned: prices are written only when
        // loadComplete fires.
        SubPurchaseManager.getInstance().loadPrice();
    }

    @Override
    public void loadComplete() {
        setPrice();
    }

    /**
     * Each view gets its per-month price wrapped in the same format string, so all three plans
     * show a price per month regardless of their billing period.
     */
    private void setPrice(){
        String yearPriceStr = getYearPrice();
        String test = getString(R.string.purchase_subscribe_price, yearPriceStr);
        yearPrice.setText(test);

        String monthStr = getSixMonthPrice();
        String monthPrice = getString(R.string.purchase_subscribe_price, monthStr);
        sixMonthPrice.setText(monthPrice);

        String dayPriceStr = getOneMonthPrice();
        String dayPrice = getString(R.string.purchase_subscribe_price, dayPriceStr);
        oneMonthPrice.setText(dayPrice);
    }

    private String getYearPrice(){

        // This string is used only as an emptiness test; the shown text is built from the micros
        // amount and currency code instead.
        String year = SubPurchaseManager.getInstance().getSkyPrice("sub_one_year");

        String realyPrice;

        if (TextUtil.isEmpty(year)){
            // Hard-coded fallback shown when the manager has no price for this product yet.
            realyPrice = "$2.99";
        }else {

            long yearAmount = SubPurchaseManager.getInstance()
                    .getSkyPriceAmountMicros("sub_one_year");

            String currency = SubPurchaseManager.getInstance()
                    .getSkyPriceSymbol("sub_one_year");

            // Micros are divided by one million and by 12 months, then truncated to cents:
            // 29,990,000 micros gives 2.49916, times 100 is 249.916, cast to 249, shown as 2.49.
            float yearFloat = (float) yearAmount / 1000000.0f / 12.0f;
            int yearInt = (int) (yearFloat * 100);
            float roundedYear = (float) yearInt / 100;

            // The manager value is passed as an ISO currency code; getSymbol uses the default
            // locale and can return a form such as US$, which the next check strips down to $.
            Currency dollar = Currency.getInstance(currency);

            realyPrice = dollar.getSymbol() + roundedYear;
            if (realyPrice.contains("US")) {
                realyPrice = realyPrice.replace("US", "");
            }
        }

        return realyPrice;
    }

    private String getSixMonthPrice(){

        String month = SubPurchaseManager.getInstance().getSkyPrice("sub_six_month");

        String realyPrice;

        if (TextUtil.isEmpty(month)){
            // Fallback when no six-month price has been loaded.
            realyPrice = "$3.99";
        }else {

            long monthAmount = SubPurchaseManager.getInstance()
                    .getSkyPriceAmountMicros("sub_six_month");

            String currency = SubPurchaseManager.getInstance()
                    .getSkyPriceSymbol("sub_six_month");

            // Same truncation as the yearly plan but over 6 months: 23,990,000 micros gives 3.998,
            // cast to 399 cents, shown as 3.99.
            float monthFloat = (float) monthAmount / 1000000.0f / 6.0f;
            int monthInt = (int) (monthFloat * 100);
            float roundedMonth = (float) monthInt / 100;

            Currency dollar = Currency.getInstance(currency);

            realyPrice = dollar.getSymbol() + roundedMonth;
            if (realyPrice.contains("US")) {
                realyPrice = realyPrice.replace("US", "");
            }
        }
        return realyPrice;
    }

    private String getOneMonthPrice(){
        String month = SubPurchaseManager.getInstance().getSkyPrice("sub_one_month");

        String realyPrice;

        if (TextUtil.isEmpty(month)){
            // Fallback when no one-month price has been loaded.
            realyPrice = "$5.99";
        }else {

            long monthAmount = SubPurchaseManager.getInstance()
                    .getSkyPriceAmountMicros("sub_one_month");

            String currency = SubPurchaseManager.getInstance()
                    .getSkyPriceSymbol("sub_one_month");

            // No division by months here, since this plan already bills monthly; only the micros
            // conversion and cent truncation apply.
            float monthFloat = (float) monthAmount / 1000000.0f;
            int monthInt = (int) (monthFloat * 100);
            float roundedMonth = (float) monthInt / 100;

            Currency dollar = Currency.getInstance(currency);

            realyPrice = dollar.getSymbol() + roundedMonth;
            if (realyPrice.contains("US")) {
                realyPrice = realyPrice.replace("US", "");
            }
        }

        return realyPrice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName(), "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The manager gets the result first; only results it does not recognise reach the
        // superclass.
        boolean handled = SubPurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data);

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(getClass().getSimpleName(), "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Checks run in order: billing support, then existing VIP status, and each shows a toast and
     * stops before any purchase flow starts.
     */
    public void subcription(final String sku) {
        isClickPurchase = true;
        if (!SubPurchaseManager.getInstance().subscriptionsSupported()) {
            ToastHelper.showShort(R.string.purchase_cant_subscription);
            return;
        }

        if (VIPManager.getInstance().isVIP()){
            ToastHelper.showShort(R.string.purchase_have_subscription);
            return;
        }
        SubPurchaseManager.getInstance().subscription(this, sku, new OnPurchaseListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                // The login dialog is shown on every successful purchase, while the event and ad
                // clearing depend on VIPManager already reporting VIP status at this point.
                Analyze.trackUI("pro_page_really_buy",sku,"");
                showLoginDialog();
                if (VIPManager.getInstance().isVIP()){
                    // PurchaseShowActivity listens for this event and finishes itself, so both
                    // screens close after a purchase.
                    EventProvider.getInstance().post(new PurchaseSuccessEvent());
                    AdsManager.subscriptionAndClearAds();
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // Every failure except code -1005 shows a toast; -1005 fails silently.
                if (errorCode != -1005){
                    ToastHelper.showShort(R.string.purchase_subscription_failed);
                }
            }
        });
    }

    /**
     * Tells the user the purchase succeeded and offers to log in; cancelable(false) means only the
     * buttons close it, and every dismissal finishes this activity, including after the positive
     * button starts LoginActivity.
     */
    private void showLoginDialog() {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.title(R.string.purchase_successful)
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
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        LoginActivity.open(PurchaseProActivity.this, "pay_success");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .dismissListener(dialog1 -> finish());
        dialog.build().show();
    }

    /**
     * Entry point for other screens: the source is stored under the same key onCreate reads, and
     * the show event is logged before the activity starts.
     */
    public static void open(Context context, String mFrom, String planName) {
        Intent intent = new Intent(context, PurchaseProActivity.class);
        intent.putExtra("key_pro_from", mFrom);
        Analyze.trackUI("pro_page_premium_show", mFrom,planName);
        context.startActivity(intent);
    }
}
