package com.minovex.kjvread.yuku.alkitab.base.util;

public class Literals {
    @SafeVarargs
    public static <T> T[] Array(T... values) {
        return values;
    }
}
