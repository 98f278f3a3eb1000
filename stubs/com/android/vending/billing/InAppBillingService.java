/*
 * Stand-in for the Play Store's in-app billing service (IAB v3), which this machine doesn't have.
 * It answers unpaid: billing is supported, no product is offered (no details, no price), nothing is
 * owned and a purchase doesn't complete. Only a test's own call to setOwnedForTest makes a
 * subscription owned.
 */
package com.android.vending.billing;

import android.content.Context;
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

    private InAppBillingService() {
    }

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** No product is offered here, so the details list is always empty. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList(DETAILS_LIST, new ArrayList<>());
        return result;
    }

    /** No product is offered here, so no purchase can start. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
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

    /** For tests only: nothing is owned any more. */
    public static void clearForTest() {
        synchronized (sOwned) {
            sOwned.clear();
        }
    }
}
