package com.minovex.kjvread.yuku.alkitab.model;

/**
 * A reading-progress pin; preset_id (0..23) tells the pins apart, ari is where it stands.
 */
public class ProgressMark {
    public int preset_id;
    public int ari;
}
