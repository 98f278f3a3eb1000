package kjv.bible.study.purchase.manager.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (the purchase data JSON of IAB v3).
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String token;
    private final String originalJson;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * 0 purchased, 1 cancelled, 2 refunded.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
