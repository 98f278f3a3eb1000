package com.minovex.kjvread.utils;

import java.util.Arrays;

/**
 * A growable list of ints, in the order they were added.
 */
public class IntArrayList {
    private int[] buf;
    private int size;

    public IntArrayList(int capacity) {
        buf = new int[Math.max(capacity, 4)];
    }

    public int size() {
        return size;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return buf[index];
    }

    public void add(int value) {
        if (size == buf.length) {
            buf = Arrays.copyOf(buf, size * 2);
        }
        buf[size++] = value;
    }

    @Override
    public String toString() {
        return Arrays.toString(Arrays.copyOf(buf, size));
    }
}
