package com.minovex.analytics.database.dao;

import com.minovex.analytics.database.entity.Event;
import com.minovex.analytics.database.entity.EveryDayOneTimeEvent;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of minovexAnalytics.db, each on its own clone of the config DaoMaster registered.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventDaoConfig;
    private final DaoConfig everyDayOneTimeEventDaoConfig;

    private final EventDao eventDao;
    private final EveryDayOneTimeEventDao everyDayOneTimeEventDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        everyDayOneTimeEventDaoConfig = daoConfigMap.get(EveryDayOneTimeEventDao.class).clone();
        everyDayOneTimeEventDaoConfig.initIdentityScope(type);

        eventDao = new EventDao(eventDaoConfig, this);
        everyDayOneTimeEventDao = new EveryDayOneTimeEventDao(everyDayOneTimeEventDaoConfig, this);

        registerDao(Event.class, eventDao);
        registerDao(EveryDayOneTimeEvent.class, everyDayOneTimeEventDao);
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public EveryDayOneTimeEventDao getEveryDayOneTimeEventDao() {
        return everyDayOneTimeEventDao;
    }

}
