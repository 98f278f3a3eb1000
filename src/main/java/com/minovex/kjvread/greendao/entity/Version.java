/*
 * Holds one version entry: its name, language code, source, url, code, and old and new volume
 * values, all as strings, plus an id. Only id has a setter. The rest are fixed by the
 * eight-argument constructor, or stay null after the empty one.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.dao.VersionDao;

public class Version {

    private Long id;
    private String version_name;
    private String language_code;
    private String version_src;
    private String url;
    /**
     * version_code is a string, so comparing two codes as text is not numeric, e.g. "10" sorts
     * before "9".
     */
    private String version_code;
    /**
     * volumes_old and volumes_new are kept as text, and their format is not checked here.
     */
    private String volumes_old;
    private String volumes_new;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VersionDao myDao;

    public Version() {
    }

    public Version(Long id, String version_name, String language_code, String version_src, String url, String version_code, String volumes_old, String volumes_new) {
        this.id = id;
        this.version_name = version_name;
        this.language_code = language_code;
        this.version_src = version_src;
        this.url = url;
        this.version_code = version_code;
        this.volumes_old = volumes_old;
        this.volumes_new = volumes_new;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null.
        myDao = daoSession != null ? daoSession.getVersionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public String getVersion_src() {
        return version_src;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVolumes_old() {
        return volumes_old;
    }

    public String getVolumes_new() {
        return volumes_new;
    }

}
