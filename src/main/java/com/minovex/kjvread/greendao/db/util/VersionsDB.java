/*
 * Tests a dam_id by its fourth character from the end, e.g. index 6 of a ten-character id; an id
 * shorter than four characters throws StringIndexOutOfBoundsException.
 */
package com.minovex.kjvread.greendao.db.util;

public class VersionsDB extends BaseDB {
    public static boolean isNewDamId(String damId) {
        int length = damId.length();
        if (damId.charAt(length - 4) == 'N') return true;
        return false;
    }
}
