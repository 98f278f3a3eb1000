/*
 * Two callbacks that report an ad's clicks and displays.
 */
package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;

public interface LTVListener {
    // 广告被点击
    void adClick(AbsAd ad);
    // 广告被展示
    void adShow(AbsAd ad);

}
