/*
 * Bundles a list of analytics events with a copy of the device and app header fields taken from
 * DataSDK.getParameter() when the object is built. The public constructor calls the private one
 * first, so the header is filled before the list is attached.
 */
package com.minovex.analytics.bean;

import com.minovex.analytics.DataSDK;
import com.minovex.analytics.bean.event.BaseEvent;

import java.io.Serializable;
import java.util.ArrayList;

public class Events implements Serializable {

    public String token;
    public String appId;
    public String packageName;
    public String appVer;
    public String osv;
    public String network;
    public String sdkVer;
    public String platform;
    public String fcmToken;
    public String ip;
    public String gadId;

    private Events() {
        if (token == null) {
            // Copies the values as they are now, so later changes to the shared Parameter do not
            // show in an Events that was already built.
            token = DataSDK.getParameter().token;
            appId = DataSDK.getParameter().appId;
            packageName = DataSDK.getParameter().packageName;
            appVer = DataSDK.getParameter().appVer;
            osv = DataSDK.getParameter().osv;
            network = DataSDK.getParameter().network;
            sdkVer = DataSDK.getParameter().sdkVer;
            platform = DataSDK.getParameter().platform;
            fcmToken = DataSDK.getParameter().fcmToken;
            ip = DataSDK.getParameter().ip;
            gadId = DataSDK.getParameter().gadId;
        }
    }

    public Events(ArrayList<BaseEvent> events) {
        this();
        this.events = events;
    }

    private ArrayList<BaseEvent> events;

    public ArrayList<BaseEvent> getEvents() {
        return events;
    }

}
