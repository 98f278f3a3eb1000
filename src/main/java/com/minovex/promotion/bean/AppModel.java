/*
 * Holds one promoted app entry of a placement as Gson-deserialized data, and orders entries so
 * that sorting puts the highest priority first.
 */
package com.minovex.promotion.bean;

import java.io.Serializable;

public class AppModel implements Serializable , Comparable<AppModel> {

    public String url;
    public String image;
    public String title;
    public String content;
    public String packageName;
    public int maxShowTime;
    public int priority;
    public String group;
    public String tag;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppModel{");
        sb.append("url='").append(url).append('\'');
        sb.append(", image='").append(image).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", maxShowTime=").append(maxShowTime);
        sb.append(", priority=").append(priority);
        sb.append(", group=").append(group);
        sb.append(", tag=").append(tag);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(AppModel o) {
        // Reverses the natural order: for this.priority 5 and o.priority 2 the result is 2 - 5 =
        // -3, so this entry sorts before o and Collections.sort yields descending priority.
        return o.priority - this.priority;
    }


}
