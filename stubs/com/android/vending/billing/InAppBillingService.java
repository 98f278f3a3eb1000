/*
 * Stand-in for the Play Store's in-app billing service (IAB v3), which this machine doesn't have.
 * It answers unpaid: billing is supported, no product is offered (no details, no price), nothing is
 * owned and a purchase doesn't complete. Only a test's own call to setOwnedForTest makes a
 * subscription owned; only a test's offerForTest offers a product, whose buy intent then opens the
 * store's purchase screen (the Play Store app, which isn't here: the test answers for it).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    /** Owned purchases set by tests: package + sku -> purchase JSON (with its type). */
    private static final Map<String, JSONObject> sOwned = new LinkedHashMap<>();
    /** Products offered by tests: sku -> details JSON. */
    private static final Map<String, JSONObject> sOffered = new LinkedHashMap<>();

    private final Context context;

    private InAppBillingService(Context context) {
        this.context = context;
    }

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService(context);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The details of the asked products that a test offers (none otherwise). */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        synchronized (sOffered) {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                JSONObject o = sOffered.get(sku);
                if (o != null && type.equals(o.optString("type"))) {
                    details.add(o.toString());
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList(DETAILS_LIST, details);
        return result;
    }

    /** A product no test offers can't be bought; an offered one opens the store's purchase screen. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        synchronized (sOffered) {
            if (!sOffered.containsKey(sku)) {
                result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
                return result;
            }
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("type", type);
        result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        result.putParcelable(BUY_INTENT, PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        synchronized (sOwned) {
            for (JSONObject purchase : sOwned.values()) {
                if (packageName.equals(purchase.optString("packageName")) && type.equals(purchase.optString("itemType"))) {
                    data.add(purchase.toString());
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        return result;
    }

    /** For tests only: makes the account own sku (of the given type) from now on. */
    public static void setOwnedForTest(String packageName, String sku, String type) {
        try {
            JSONObject purchase = new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("itemType", type)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "test-" + sku);
            synchronized (sOwned) {
                sOwned.put(packageName + "/" + sku, purchase);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: the store offers sku (of the given type) at the price. */
    public static void offerForTest(String sku, String type, String price, long priceAmountMicros, String currencyCode) {
        try {
            JSONObject details = new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("price", price)
                    .put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode);
            synchronized (sOffered) {
                sOffered.put(sku, details);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: nothing is owned or offered any more. */
    public static void clearForTest() {
        synchronized (sOwned) {
            sOwned.clear();
        }
        synchronized (sOffered) {
            sOffered.clear();
        }
    }
}
