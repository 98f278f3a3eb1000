package com.minovex.kjvread.yuku.alkitab.model;

public class FootnoteEntry {
    public String content;
}
