package com.minovex.kjvread.yuku.alkitab.model;

/**
 * A section heading. Each parallel is a reference text, or "@<target> <display>" where the target
 * is read by TargetDecoder.
 */
public class PericopeBlock {
    public String title;
    public String[] parallels = new String[0];
}
