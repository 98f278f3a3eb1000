package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;

import com.minovex.kjvread.greendao.entity.QuizRecoder;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "quizrecoder" (created by DbHelper).
 */
public class QuizRecoderDao extends RowDao<QuizRecoder> {

    public static final String TABLENAME = "quizrecoder";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property RightNum = new Property(2, String.class, "rightNum", false, "RIGHT_NUM");
        public final static Property WrongNum = new Property(3, String.class, "wrongNum", false, "WRONG_NUM");
        public final static Property Rate = new Property(4, String.class, "rate", false, "RATE");
    }

    private DaoSession daoSession;

    public QuizRecoderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuizRecoder entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getDate());
        bind(stmt, 3, entity.getRightNum());
        bind(stmt, 4, entity.getWrongNum());
        bind(stmt, 5, entity.getRate());
    }

    @Override
    protected final void attachEntity(QuizRecoder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public QuizRecoder readEntity(Cursor cursor, int offset) {
        return new QuizRecoder(readLong(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4));
    }

    /**
     * The date is fixed at construction, so a refresh reads back the key, the tallies and the rate.
     */
    @Override
    public void readEntity(Cursor cursor, QuizRecoder entity, int offset) {
        entity.setId(readLong(cursor, offset));
        entity.setRightNum(readString(cursor, offset + 2));
        entity.setWrongNum(readString(cursor, offset + 3));
        entity.setRate(readString(cursor, offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(QuizRecoder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuizRecoder entity) {
        return entity != null ? entity.getId() : null;
    }
}
