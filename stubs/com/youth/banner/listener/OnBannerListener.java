/*
 * Stand-in for the banner widget library (com.youth.banner), which no registry serves: the members
 * the app calls, written from those calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
