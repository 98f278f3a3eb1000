/*
 * Base for every ad unit: holds the unit's identity, platform, priority and placement, plus a
 * listener and a requesting flag, while subclasses report readiness.
 */
package com.minovex.library.ads.bean;

import com.minovex.library.ads.listener.AdListener;

public abstract class AbsAd implements Comparable<AbsAd>{
    public static final String TAG = "ads";

    protected AdListener mAdListener;
    public String adUnitType;
    public String adUnitId;
    public String adUnitPlatform;
    public int adUnitPriority;
    public String placementKey;
    protected boolean mRequesting = false;

    public abstract boolean isReady();

    /**
     * Maps the unit type string to a numeric code, with -1 for unknown types; adUnitType must be
     * non-null, because a string switch on null throws NullPointerException.
     */
    public int getAdType(){
        switch (adUnitType) {
            case "banner":
                return 4;
            case "interstitial":
                return 3;
            case "native":
                return 2;
            case "rect":
                return 1;
            case "native_inter":
                return 5;
            default:
                return -1;
        }
    }

    public void setAdListener(AdListener adListener){
        mAdListener = adListener;
    }

    public boolean isRequesting(){
        return mRequesting;
    }

    /**
     * Clears the requesting flag and drops the listener, so later platform callbacks notify no
     * one.
     */
    public void destroy(){
        mRequesting = false;
        setAdListener(null);
    }

    public String getAdLog(){
        return ": placementKey:"+placementKey+", adUnitType:"+adUnitType+", adUnitId:"+adUnitId;
    }

    /**
     * Orders higher priority first: with priorities 5 and 2, comparing the 2 against the 5 gives
     * 3, so the 2 sorts after the 5.
     */
    @Override public int compareTo(AbsAd another)
    {
        return another.adUnitPriority - adUnitPriority;
    }

    @Override public String toString()
    {
        return "\n                obj:" + super.toString()+
                "\n                placementKey:" + placementKey +
                "\n                unitType:" + adUnitType +
                "\n                platform:" + adUnitPlatform +
                "\n                priority:" + adUnitPriority +
                "\n                unitId:" + adUnitId
                ;
    }
}
