package com.minovex.promotion.view;

import com.minovex.promotion.bean.AppModel;

/**
 * Told which promoted app was tapped in a PromoterView.
 */
public interface PromotionItemClick {
    void onClick(AppModel appModel);
}
