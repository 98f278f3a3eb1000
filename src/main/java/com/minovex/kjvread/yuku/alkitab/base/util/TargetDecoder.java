package com.minovex.kjvread.yuku.alkitab.base.util;

import com.minovex.kjvread.utils.IntArrayList;

/**
 * Reads the target of a parallel reference: ari ranges in decimal separated by commas, each
 * "ari" or "ari-ari", e.g. "2753296-2753298,2752769". Returns them as (start, end) pairs.
 */
public class TargetDecoder {
    /**
     * @return null when the target is not in that form
     */
    public static IntArrayList decode(String target) {
        if (target == null || target.isEmpty()) return null;
        String[] parts = target.split(",");
        IntArrayList res = new IntArrayList(parts.length * 2);
        try {
            for (String part : parts) {
                int dash = part.indexOf('-');
                int start = Integer.parseInt(dash == -1 ? part.trim() : part.substring(0, dash).trim());
                int end = dash == -1 ? start : Integer.parseInt(part.substring(dash + 1).trim());
                if (start <= 0 || end < start) return null;
                res.add(start);
                res.add(end);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return res;
    }
}
