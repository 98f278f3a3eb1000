/*
 * Callback for the outcome of loading a store inventory: loaded or failed.
 */
package kjv.bible.study.purchase.manager.iap;

public interface OnInventoryLoadListener {
    void onInventoryLoad();
    void onFailed();
}
