/*
 * Holds one daily plan record: a name, its verses text, a day number, a status and a verse order,
 * plus an id. Only id can change after construction. The other values come from the six-argument
 * constructor, and an instance made with the empty constructor returns null from every getter.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DailyPlanDao;
import com.minovex.kjvread.greendao.dao.DaoSession;

/**
 * 每日读经计划
 */
public class DailyPlan {

    private Long id;
    private String name;
    private String verses;
    /**
     * These are boxed Longs, so any of them may be null, and unboxing a null value throws
     * NullPointerException.
     */
    private Long day;
    private Long status;
    private Long verseOrder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DailyPlanDao myDao;

    public DailyPlan() {
    }

    public DailyPlan(Long id, String name, String verses, Long day, Long status, Long verseOrder) {
        this.id = id;
        this.name = name;
        this.verses = verses;
        this.day = day;
        this.status = status;
        this.verseOrder = verseOrder;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null as well.
        myDao = daoSession != null ? daoSession.getDailyPlanDao() : null;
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


    public String getVerses() {
        return verses;
    }


    public Long getDay() {
        return day;
    }


    public Long getStatus() {
        return status;
    }


    public Long getVerseOrder() {
        return verseOrder;
    }

}
