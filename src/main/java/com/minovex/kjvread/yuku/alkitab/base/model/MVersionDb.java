package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.kjvread.yuku.reader.DbReader;

/**
 * A version listed in the reader's database (S.getDb().listAllVersions()) whose text, when
 * present, lies in the book and verses tables under its dam6.
 */
public class MVersionDb extends MVersionPreset {
    public static final String TYPE = "db";

    public String dam6;
    public boolean cache_active;
    private transient Version version;

    @Override
    public String getVersionId() {
        return "preset/" + preset_name;
    }

    @Override
    public Version getVersion() {
        if (!hasDataFile()) return null;
        if (version == null) {
            version = new DBPVersion(new DbReader(locale, shortName, longName, dam6));
        }
        return version;
    }

    @Override
    public boolean hasDataFile() {
        return dam6 != null && DbReader.hasText(dam6);
    }

    @Override
    public boolean getActive() {
        return cache_active;
    }
}
