package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.yuku.reader.DbReader;

/**
 * A Digital Bible Platform version, read from the book and verses tables like the internal one.
 */
public class DBPVersion extends VersionImpl {
    public DBPVersion(DbReader reader) {
        super(reader);
    }
}
