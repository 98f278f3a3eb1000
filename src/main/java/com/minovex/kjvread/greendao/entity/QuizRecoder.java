/*
 * Holds one quiz result: a date string and right, wrong and rate values, all kept as text, plus an
 * id. The counts and rate have setters, so a record can be updated in place, while date is fixed
 * once the record is constructed.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.dao.QuizRecoderDao;

public class QuizRecoder {

    private Long id;
    private String date;
    /**
     * Counts and rate are strings, so values such as "10" and "3" need parsing before arithmetic.
     * Nothing here derives rate from the two counts or checks that they agree.
     */
    private String rightNum;
    private String wrongNum;
    private String rate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuizRecoderDao myDao;

    public QuizRecoder() {
    }

    public QuizRecoder(Long id, String date, String rightNum, String wrongNum, String rate) {
        this.id = id;
        this.date = date;
        this.rightNum = rightNum;
        this.wrongNum = wrongNum;
        this.rate = rate;
    }

    /**
     * Leaves id null; setId can supply one later.
     */
    public QuizRecoder(String date, String rightNum, String wrongNum, String rate) {
        this.date = date;
        this.rightNum = rightNum;
        this.wrongNum = wrongNum;
        this.rate = rate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too.
        myDao = daoSession != null ? daoSession.getQuizRecoderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(String wrongNum) {
        this.wrongNum = wrongNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
