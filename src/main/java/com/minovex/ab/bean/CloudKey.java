/*
 * A serializable string triple; CloudConfig matches entries by key, then parses value into the
 * requested type, ignoring extras.
 */
package com.minovex.ab.bean;

import java.io.Serializable;

public class CloudKey implements Serializable {

    public String key;
    public String value;
    public String extras;


    @Override
    public String toString() {
        return "AppModel{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
