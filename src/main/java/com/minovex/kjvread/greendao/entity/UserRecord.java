/*
 * Holds one user activity record: date, title, description, type, time, study day and group id. It
 * also carries two flags, isFirstOne and isLastOne, that no constructor sets. The flags start
 * false and change only through their setters. The getters for title, type and group id turn null
 * into an empty string, while optDate, recordDesc, recordTime and studyDay can come back null.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.dao.UserRecordDao;

public class UserRecord {

    private Long id;
    private String optDate;
    private String recordTitle;
    private String recordDesc;
    private String recordType;
    /**
     * 记录时间
     */
    private Long recordTime;
    /**
     * 第几天
     */
    private Integer studyDay;
    private String groupId;
    /**
     * Neither constructor takes this flag, so it stays false until setFirstOne is called.
     */
    private boolean isFirstOne;

    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    /**
     * Declared below its accessors, which Java allows; like isFirstOne, it defaults to false and
     * only its setter changes it.
     */
    private boolean isLastOne;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserRecordDao myDao;

    /**
     * Private, so code outside the class must pass all record fields through one of the two public
     * constructors.
     */
    private UserRecord() {
    }

    public UserRecord(Long id, String optDate, String recordTitle, String recordDesc, String recordType, Long recordTime, Integer studyDay, String groupId) {
        this.id = id;
        this.optDate = optDate;
        this.recordTitle = recordTitle;
        this.recordDesc = recordDesc;
        this.recordType = recordType;
        this.recordTime = recordTime;
        this.studyDay = studyDay;
        this.groupId = groupId;
    }

    /**
     * Same as the eight-argument constructor but leaves id null.
     */
    public UserRecord(String optDate, String recordTitle, String recordDesc, String recordType, Long recordTime, Integer studyDay, String groupId) {
        this.optDate = optDate;
        this.recordTitle = recordTitle;
        this.recordDesc = recordDesc;
        this.recordType = recordType;
        this.recordTime = recordTime;
        this.studyDay = studyDay;
        this.groupId = groupId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserRecordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOptDate() {
        return optDate;
    }


    public String getRecordTitle() {
        // Returns "" for null so callers can use the result without a null check;
        // setRecordTitle(null) therefore reads back as "".
        return recordTitle == null ? "" : recordTitle;
    }


    public String getRecordDesc() {
        // Unlike the title, this getter may return null.
        return recordDesc;
    }


    public String getRecordType() {
        return recordType == null ? "" : recordType;
    }

    /**
     * 记录时间
     */
    public Long getRecordTime() {
        return recordTime;
    }

    /**
     * 第几天
     */
    public Integer getStudyDay() {
        // An Integer, not a Long like recordTime, and it may be null; unboxing a null value throws
        // NullPointerException.
        return studyDay;
    }


    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }

    public void setStudyDay(Integer studyDay) {
        this.studyDay = studyDay;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
