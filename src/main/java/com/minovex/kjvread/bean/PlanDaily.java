/*
 * Serializable reading plan entry holding a plan name and a nested list of verse strings, both
 * printed by toString.
 */
package com.minovex.kjvread.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanDaily implements Serializable {
    @Override
    public String toString() {
        return "PlanDaily{" +
                "planName='" + planName + '\'' +
                ", verses=" + verses +
                '}';
    }

    public String planName;
    public ArrayList<ArrayList<String>> verses;
}
