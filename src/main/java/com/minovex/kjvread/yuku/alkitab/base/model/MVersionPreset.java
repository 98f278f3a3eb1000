package com.minovex.kjvread.yuku.alkitab.base.model;

/**
 * A version known by a preset name rather than shipped inside the app.
 */
public abstract class MVersionPreset extends MVersion {
    public String preset_name;
}
