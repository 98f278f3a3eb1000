package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;

import com.minovex.kjvread.greendao.entity.PlanRecoder;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "plan" (created by DbHelper).
 */
public class PlanRecoderDao extends RowDao<PlanRecoder> {

    public static final String TABLENAME = "plan";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ThumbnailUrl = new Property(5, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property PublisherInfo = new Property(6, String.class, "publisherInfo", false, "PUBLISHER_INFO");
        public final static Property PublisherLink = new Property(7, String.class, "publisherLink", false, "PUBLISHER_LINK");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property Tag = new Property(10, String.class, "tag", false, "TAG");
        public final static Property StartDate = new Property(11, String.class, "startDate", false, "START_DATE");
        public final static Property CompleteDate = new Property(12, String.class, "completeDate", false, "COMPLETE_DATE");
        public final static Property CompletedCount = new Property(13, String.class, "completedCount", false, "COMPLETED_COUNT");
        public final static Property Duration = new Property(14, Long.class, "duration", false, "DURATION");
        public final static Property Sect = new Property(15, Long.class, "sect", false, "SECT");
        public final static Property Feature = new Property(16, Long.class, "feature", false, "FEATURE");
        public final static Property Status = new Property(17, Long.class, "status", false, "STATUS");
        public final static Property CompleteDays = new Property(18, Long.class, "completeDays", false, "COMPLETE_DAYS");
    }

    private DaoSession daoSession;

    public PlanRecoderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanRecoder e) {
        stmt.clearBindings();
        bind(stmt, 1, e.getId());
        bind(stmt, 2, e.getName());
        bind(stmt, 3, e.getTitle());
        bind(stmt, 4, e.getDesc());
        bind(stmt, 5, e.getImageUrl());
        bind(stmt, 6, e.getThumbnailUrl());
        bind(stmt, 7, e.getPublisherInfo());
        bind(stmt, 8, e.getPublisherLink());
        bind(stmt, 9, e.getCreateTime());
        bind(stmt, 10, e.getLanguage());
        bind(stmt, 11, e.getTag());
        bind(stmt, 12, e.getStartDate());
        bind(stmt, 13, e.getCompleteDate());
        bind(stmt, 14, e.getCompletedCount());
        bind(stmt, 15, e.getDuration());
        bind(stmt, 16, e.getSect());
        bind(stmt, 17, e.getFeature());
        bind(stmt, 18, e.getStatus());
        bind(stmt, 19, e.getCompleteDays());
    }

    @Override
    protected final void attachEntity(PlanRecoder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public PlanRecoder readEntity(Cursor c, int offset) {
        return new PlanRecoder(readLong(c, offset), readString(c, offset + 1), readString(c, offset + 2),
                readString(c, offset + 3), readString(c, offset + 4), readString(c, offset + 5),
                readString(c, offset + 6), readString(c, offset + 7), readString(c, offset + 8),
                readString(c, offset + 9), readString(c, offset + 10), readString(c, offset + 11),
                readString(c, offset + 12), readString(c, offset + 13), readLong(c, offset + 14),
                readLong(c, offset + 15), readLong(c, offset + 16), readLong(c, offset + 17),
                readLong(c, offset + 18));
    }

    /**
     * PlanRecoder has no setters besides setId, so a refresh updates the key only.
     */
    @Override
    public void readEntity(Cursor cursor, PlanRecoder entity, int offset) {
        entity.setId(readLong(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlanRecoder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlanRecoder entity) {
        return entity != null ? entity.getId() : null;
    }
}
