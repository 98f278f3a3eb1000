/*
 * A Gson-mapped record for one placement in the server's configList. It holds the placement name,
 * the topFourAid and ratio passed to the AB percent check, a version number, and the CloudKey
 * entries that CloudConfig's typed getters search.
 */
package com.minovex.ab.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlacementItem implements Serializable {
    @SerializedName("placement")
    public String placement;

    @SerializedName("topFourAid")
    public String topFourAid;

    @SerializedName("ratio")
    public float ratio;

    @SerializedName("placeVersion")
    public int placeVersion;

    @SerializedName("keyList")
    public ArrayList<CloudKey> keyList;

    @Override
    public String toString() {
        return "PlacementItem{" +
                "placement='" + placement + '\'' +
                ", topFourAid=" + topFourAid +
                ", ratio=" + ratio +
                ", placeVersion=" + placeVersion +
                ", keyList=" + keyList +
                '}';
    }
}
