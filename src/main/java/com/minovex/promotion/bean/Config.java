/*
 * Wraps the list of placement entries of a fetched or cached promotion config and looks up one
 * entry by its placement key.
 */
package com.minovex.promotion.bean;

import java.util.ArrayList;

public class Config {

    public ArrayList<PlacementItem> placementItems;

    public PlacementItem get(String placement) {
        if (placementItems == null || placementItems.size() == 0) {
            return null;
        }

        // Returns the first entry whose key equals the argument, so later duplicates are never
        // reached; a null or empty list, or no match, gives null.
        for (PlacementItem placementPreference : placementItems) {
            if (placement.equals(placementPreference.placement)) {
                return placementPreference;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Config{");
        sb.append("placementItems=").append(placementItems);
        sb.append('}');
        return sb.toString();
    }
}
