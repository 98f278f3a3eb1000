/*
 * Callback for a purchase attempt, reporting the purchase or an error message and code.
 */
package kjv.bible.study.purchase.manager.iap;

public interface OnPurchaseListener {

    void onSuccess(Purchase purchase);

    void onFailure(String errMsg, int errCode);
}
