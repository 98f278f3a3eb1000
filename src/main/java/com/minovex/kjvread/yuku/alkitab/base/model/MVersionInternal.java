package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.yuku.alkitab.model.Version;

/**
 * The version shipped in the app's assets (the King James text).
 */
public class MVersionInternal extends MVersion {

    public MVersionInternal() {
        locale = VersionImpl.INTERNAL_LOCALE;
        shortName = VersionImpl.INTERNAL_SHORT_NAME;
        longName = VersionImpl.INTERNAL_LONG_NAME;
    }

    public static String getVersionInternalId() {
        return "internal";
    }

    @Override
    public String getVersionId() {
        return getVersionInternalId();
    }

    @Override
    public Version getVersion() {
        return VersionImpl.getInternalVersion();
    }

    @Override
    public boolean hasDataFile() {
        return true;
    }

    @Override
    public boolean getActive() {
        return true;
    }
}
