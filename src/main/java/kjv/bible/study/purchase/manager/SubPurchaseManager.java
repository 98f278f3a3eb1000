package kjv.bible.study.purchase.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.socks.library.KLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kjv.bible.study.purchase.manager.iap.OnInventoryLoadListener;
import kjv.bible.study.purchase.manager.iap.OnPurchaseListener;
import kjv.bible.study.purchase.manager.iap.Purchase;

/**
 * The Pro subscriptions, through the in-app billing service (IAB v3): the owned subscriptions
 * (the inventory), the store prices of the three SKUs and the subscribe flow.
 */
public class SubPurchaseManager {
    private static final String TAG = "SubPurchaseManager";
    private static final String ITEM_TYPE_SUBS = "subs";
    private static final int API_VERSION = 3;
    private static final int REQUEST_CODE_SUBSCRIPTION = 10001;
    private static final List<String> SKUS = Arrays.asList("sub_one_month", "sub_six_month", "sub_one_year");

    // Error codes passed to OnPurchaseListener.onFailure besides the service's own response codes.
    private static final int ERROR_REMOTE_EXCEPTION = -1001;
    private static final int ERROR_SEND_INTENT_FAILED = -1004;
    private static final int ERROR_USER_CANCELLED = -1005;
    private static final int ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final SubPurchaseManager sInstance = new SubPurchaseManager();

    private Context mContext;
    private InAppBillingService mService;
    private final List<OnInventoryLoadListener> mInventoryListeners = new CopyOnWriteArrayList<>();
    private final List<OnLoadPriceCallback> mPriceCallbacks = new CopyOnWriteArrayList<>();
    /** Owned subscriptions by SKU, from the last inventory query. */
    private final Map<String, Purchase> mOwned = new HashMap<>();
    /** Store details by SKU (JSON with price, price_amount_micros, price_currency_code). */
    private final Map<String, JSONObject> mDetails = new HashMap<>();

    private OnPurchaseListener mPurchaseListener;
    private String mPurchaseSku;

    public interface OnLoadPriceCallback {
        void loadComplete();
    }

    private SubPurchaseManager() {
    }

    public static SubPurchaseManager getInstance() {
        return sInstance;
    }

    /**
     * Connects to the billing service and loads the inventory, which the inventory listeners
     * hear about.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mService = InAppBillingService.bind(mContext);
        queryInventory();
    }

    public void onDestroy() {
        mService = null;
        mInventoryListeners.clear();
        mPriceCallbacks.clear();
        mPurchaseListener = null;
    }

    public void addInventoryListener(OnInventoryLoadListener listener) {
        if (listener != null && !mInventoryListeners.contains(listener)) {
            mInventoryListeners.add(listener);
        }
    }

    public void registerLoadPriceListener(OnLoadPriceCallback callback) {
        if (callback != null && !mPriceCallbacks.contains(callback)) {
            mPriceCallbacks.add(callback);
        }
    }

    public void unregisterLoadPriceListener(OnLoadPriceCallback callback) {
        mPriceCallbacks.remove(callback);
    }

    /**
     * True while the last inventory holds a purchased subscription.
     */
    public synchronized boolean hasSubscription() {
        for (Purchase purchase : mOwned.values()) {
            if (purchase.getPurchaseState() == 0) {
                return true;
            }
        }
        return false;
    }

    private void queryInventory() {
        boolean ok = false;
        if (mService != null) {
            try {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, null);
                if (owned.getInt(InAppBillingService.RESPONSE_CODE) == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                    Map<String, Purchase> purchases = new HashMap<>();
                    ArrayList<String> dataList = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
                    if (dataList != null) {
                        for (String data : dataList) {
                            Purchase purchase = new Purchase(data);
                            purchases.put(purchase.getSku(), purchase);
                        }
                    }
                    synchronized (this) {
                        mOwned.clear();
                        mOwned.putAll(purchases);
                    }
                    ok = true;
                }
            } catch (Exception e) {
                KLog.e(TAG, "query inventory failed: " + e);
            }
        }
        for (OnInventoryLoadListener listener : mInventoryListeners) {
            if (ok) {
                listener.onInventoryLoad();
            } else {
                listener.onFailed();
            }
        }
    }

    /**
     * Asks the store for the three SKUs' details, then tells the price listeners.
     */
    public void loadPrice() {
        if (mService != null) {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(SKUS));
            try {
                Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS, query);
                ArrayList<String> list = details.getStringArrayList(InAppBillingService.DETAILS_LIST);
                if (details.getInt(InAppBillingService.RESPONSE_CODE) == InAppBillingService.BILLING_RESPONSE_RESULT_OK && list != null) {
                    synchronized (this) {
                        for (String json : list) {
                            JSONObject o = new JSONObject(json);
                            mDetails.put(o.optString("productId"), o);
                        }
                    }
                }
            } catch (Exception e) {
                KLog.e(TAG, "load price failed: " + e);
            }
        }
        for (OnLoadPriceCallback callback : mPriceCallbacks) {
            callback.loadComplete();
        }
    }

    /**
     * The store's price text, "" while it is not known.
     */
    public synchronized String getSkyPrice(String sku) {
        JSONObject o = mDetails.get(sku);
        return o == null ? "" : o.optString("price");
    }

    public synchronized long getSkyPriceAmountMicros(String sku) {
        JSONObject o = mDetails.get(sku);
        return o == null ? 0 : o.optLong("price_amount_micros");
    }

    /**
     * The ISO 4217 currency code of the price, "" while it is not known.
     */
    public synchronized String getSkyPriceSymbol(String sku) {
        JSONObject o = mDetails.get(sku);
        return o == null ? "" : o.optString("price_currency_code");
    }

    public boolean subscriptionsSupported() {
        return mService != null && mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS)
                == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Starts the store's subscribe screen for sku; its result comes back through
     * handleActivityResult. A refused request fails at once with the service's response code.
     */
    public void subscription(Activity activity, String sku, OnPurchaseListener listener) {
        if (mService == null) {
            listener.onFailure("Billing service is not connected", ERROR_REMOTE_EXCEPTION);
            return;
        }
        Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_SUBS, "");
        int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
        PendingIntent pendingIntent = buy.getParcelable(InAppBillingService.BUY_INTENT);
        if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
            listener.onFailure("Unable to buy item, response: " + response, response);
            return;
        }
        mPurchaseListener = listener;
        mPurchaseSku = sku;
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_SUBSCRIPTION,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            mPurchaseListener = null;
            listener.onFailure("Failed to send intent", ERROR_SEND_INTENT_FAILED);
        }
    }

    /**
     * Takes the result of the subscribe screen. The purchase counts only once the service's
     * inventory holds it. Returns false for results that aren't a pending subscribe's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SUBSCRIPTION || mPurchaseListener == null) {
            return false;
        }
        OnPurchaseListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onFailure("User cancelled", ERROR_USER_CANCELLED);
            return true;
        }
        int response = data == null ? InAppBillingService.BILLING_RESPONSE_RESULT_OK
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            listener.onFailure("Purchase failed, response: " + response, ERROR_UNKNOWN_PURCHASE_RESPONSE);
            return true;
        }
        queryInventory();
        Purchase purchase;
        synchronized (this) {
            purchase = mOwned.get(mPurchaseSku);
        }
        if (purchase != null) {
            listener.onSuccess(purchase);
        } else {
            listener.onFailure("Purchase not found in inventory", ERROR_UNKNOWN_PURCHASE_RESPONSE);
        }
        return true;
    }
}
