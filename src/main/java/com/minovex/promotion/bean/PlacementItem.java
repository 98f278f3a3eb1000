package com.minovex.promotion.bean;

import java.util.ArrayList;

/**
 * One promotion placement and the apps it may promote.
 */
public class PlacementItem {

    public String placement;
    public ArrayList<AppModel> appModels;

    @Override
    public String toString() {
        return "PlacementItem{placement='" + placement + "', appModels=" + appModels + '}';
    }
}
