/*
 * Builds one DAO per entity for a single session. Each DAO's config is cloned from the master's
 * shared map and given this session's identity scope. It is then wrapped in a DAO bound to this
 * session and registered under its entity class. After that, the getters return those same DAO
 * instances for as long as the session is used.
 */
package com.minovex.kjvread.greendao.dao;

import com.minovex.kjvread.greendao.entity.Book;
import com.minovex.kjvread.greendao.entity.DailyPlan;
import com.minovex.kjvread.greendao.entity.PlanRecoder;
import com.minovex.kjvread.greendao.entity.QuizRecoder;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.greendao.entity.Verses;
import com.minovex.kjvread.greendao.entity.Version;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master configs, and each one carries the identity scope
     * chosen for this session.
     */
    private final DaoConfig dailyPlanDaoConfig;
    private final DaoConfig planRecoderDaoConfig;
    private final DaoConfig versionDaoConfig;
    private final DaoConfig versesDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig quizRecoderDaoConfig;
    private final DaoConfig userRecordDaoConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter.
     */
    private final DailyPlanDao dailyPlanDao;
    private final PlanRecoderDao planRecoderDao;
    private final VersionDao versionDao;
    private final VersesDao versesDao;
    private final BookDao bookDao;
    private final QuizRecoderDao quizRecoderDao;
    private final UserRecordDao userRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session. Without it, sessions made from
        // one DaoMaster would install their scopes on the same shared config object.
        dailyPlanDaoConfig = daoConfigMap.get(DailyPlanDao.class).clone();
        dailyPlanDaoConfig.initIdentityScope(type);

        planRecoderDaoConfig = daoConfigMap.get(PlanRecoderDao.class).clone();
        planRecoderDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        versesDaoConfig = daoConfigMap.get(VersesDao.class).clone();
        versesDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        quizRecoderDaoConfig = daoConfigMap.get(QuizRecoderDao.class).clone();
        quizRecoderDaoConfig.initIdentityScope(type);

        userRecordDaoConfig = daoConfigMap.get(UserRecordDao.class).clone();
        userRecordDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config when it is constructed.
        dailyPlanDao = new DailyPlanDao(dailyPlanDaoConfig, this);
        planRecoderDao = new PlanRecoderDao(planRecoderDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);
        versesDao = new VersesDao(versesDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        quizRecoderDao = new QuizRecoderDao(quizRecoderDaoConfig, this);
        userRecordDao = new UserRecordDao(userRecordDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as
        // insert(entity) or load(class, key), find the matching DAO.
        registerDao(DailyPlan.class, dailyPlanDao);
        registerDao(PlanRecoder.class, planRecoderDao);
        registerDao(Version.class, versionDao);
        registerDao(Verses.class, versesDao);
        registerDao(Book.class, bookDao);
        registerDao(QuizRecoder.class, quizRecoderDao);
        registerDao(UserRecord.class, userRecordDao);
    }

    public DailyPlanDao getDailyPlanDao() {
        return dailyPlanDao;
    }

    public PlanRecoderDao getPlanRecoderDao() {
        return planRecoderDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }

    public VersesDao getVersesDao() {
        return versesDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public QuizRecoderDao getQuizRecoderDao() {
        return quizRecoderDao;
    }

    public UserRecordDao getUserRecordDao() {
        return userRecordDao;
    }

}
