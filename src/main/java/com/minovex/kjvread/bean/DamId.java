/*
 * Static helpers that cut and join dam identifier strings: a ten-character dam10 is trimmed to its
 * first six or seven characters, and a six-character dam6 gets "O" or "N" appended. A comma-joined
 * dam20 pair is split and checked before one of its halves is trimmed.
 */
package com.minovex.kjvread.bean;

public class DamId {
    /**
     * substring throws StringIndexOutOfBoundsException when the input is shorter than six
     * characters, and the same holds for seven in getDam7From10.
     */
    public static String getDam6(String dam10) {
        return dam10.substring(0, 6);
    }

    public static String getDam7From10(String dam10) {
        return dam10.substring(0, 7);
    }

    public static String getDam7OFrom6(String dam6) {
        return dam6 + "O";
    }

    public static String getDam7NFrom6(String dam6) {
        return dam6 + "N";
    }

    public static String getDam6From20(String dam20) {
        String[] dam20Split = getDamArrayFrom20(dam20);
        return getDam6(dam20Split[0]);
    }

    public static String getDamN10From20(String dam20) {
        String[] dam20Split = getDamArrayFrom20(dam20);
        return getDam7From10(dam20Split[1]);
    }

    public static String getDamO10From20(String dam20) {
        String[] dam20Split = getDamArrayFrom20(dam20);
        return getDam7From10(dam20Split[0]);
    }


    /**
     * Requires exactly two comma-separated parts. For 'ENGNASO2ET,ENGNASN2ET', index 0 trimmed by
     * getDam7From10 gives "ENGNASO" and index 1 gives "ENGNASN".
     */
    public static String[] getDamArrayFrom20(String dam20) {
        String[] dam20Split = dam20.split(",");
        if (dam20Split.length != 2) {
            throw new IllegalArgumentException("the dam20 must have two dam ,for example 'ENGNASO2ET,ENGNASN2ET'");
        }
        return dam20Split;
    }
}
