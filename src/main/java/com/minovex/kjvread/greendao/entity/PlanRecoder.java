/*
 * Holds one reading plan's stored details. Descriptive text, image and publisher links, dates and
 * language are strings, and length, progress and flag values are Longs. Every value except id is
 * fixed by the nineteen-argument constructor, since only id has a setter. __setDaoSession attaches
 * a session and takes this entity's DAO from it.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.dao.PlanRecoderDao;

public class PlanRecoder {

    private Long id;
    private String name;
    private String title;
    private String desc;
    private String imageUrl;
    private String thumbnailUrl;
    private String publisherInfo;
    private String publisherLink;
    /**
     * createTime, startDate and completeDate are plain strings, and their format is not checked
     * anywhere in this class.
     */
    private String createTime;
    private String language;
    private String tag;
    private String startDate;
    private String completeDate;
    /**
     * 已经完成多少次
     */
    private String completedCount;
    /**
     * 一共多少天的计划
     */
    private Long duration;
    /**
     * sect, feature and status are boxed Longs with no range checked here. Like duration and
     * completeDays, any of them may be null, and unboxing a null one throws NullPointerException.
     */
    private Long sect;
    private Long feature;
    private Long status;
    /**
     * 现在完成了第几天的阅读
     */
    private Long completeDays;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlanRecoderDao myDao;

    public PlanRecoder() {
    }

    /**
     * The parameters are positional and many neighbours share a type. Swapping two adjacent
     * strings, such as title and desc or startDate and completeDate, still compiles but stores the
     * values in the wrong fields.
     */
    public PlanRecoder(Long id, String name, String title, String desc, String imageUrl, String thumbnailUrl, String publisherInfo, String publisherLink, String createTime, String language, String tag, String startDate, String completeDate, String completedCount, Long duration, Long sect, Long feature, Long status, Long completeDays) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.publisherInfo = publisherInfo;
        this.publisherLink = publisherLink;
        this.createTime = createTime;
        this.language = language;
        this.tag = tag;
        this.startDate = startDate;
        this.completeDate = completeDate;
        this.completedCount = completedCount;
        this.duration = duration;
        this.sect = sect;
        this.feature = feature;
        this.status = status;
        this.completeDays = completeDays;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is taken from the session each time a session is set, and a null session clears
        // it.
        myDao = daoSession != null ? daoSession.getPlanRecoderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }


    public String getPublisherInfo() {
        return publisherInfo;
    }


    public String getPublisherLink() {
        return publisherLink;
    }


    public String getCreateTime() {
        return createTime;
    }


    public String getLanguage() {
        return language;
    }


    public String getTag() {
        return tag;
    }


    public String getStartDate() {
        return startDate;
    }


    public String getCompleteDate() {
        return completeDate;
    }


    public String getCompletedCount() {
        return completedCount;
    }

    public Long getDuration() {
        return duration;
    }


    public Long getSect() {
        return sect;
    }


    public Long getFeature() {
        return feature;
    }


    public Long getStatus() {
        return status;
    }


    public Long getCompleteDays() {
        return completeDays;
    }

}
