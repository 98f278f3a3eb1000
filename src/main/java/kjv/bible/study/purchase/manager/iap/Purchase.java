package kjv.bible.study.purchase.manager.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (the purchase data JSON of IAB v3).
 */
public class Purchase {
    private final String sku;
    private final int purchaseState;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    /**
     * 0 purchased, 1 cancelled, 2 refunded.
     */
    public int getPurchaseState() {
        return purchaseState;
    }
}
