/*
 * Persistent queue of analytics events, kept in a database Event table and mirrored in the
 * in-memory list events. The add methods insert on an executor and append to the list;
 * getEventListToSend takes the first batch, and sendToServerSuccess deletes every row and list
 * entry with an id up to the last one sent. Work on the list happens under the EventManager class
 * lock, the same lock getInstance uses. The list is loaded from the database lazily by initIfNeed.
 */
package com.minovex.analytics;

import com.minovex.analytics.bean.Events;
import com.minovex.analytics.bean.event.BaseEvent;
import com.minovex.analytics.bean.event.StringValueEvent;
import com.minovex.analytics.bean.neetwork.ServerConfig;
import com.minovex.analytics.database.dao.EventDao;
import com.minovex.analytics.database.db.GreenDaoManager;
import com.minovex.analytics.database.entity.Event;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.ExecutorUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventManager {

    private static volatile EventManager sEventManager;

    /**
     * Cached copy of the table in insertion order; null until initIfNeed loads it, and the basis
     * for both batching and the backlog check.
     */
    private List<Event> events;
    private Event sendEventTemp;
    /**
     * Reused buffer: each getEventListToSend call clears and refills the same list it returned
     * last time.
     */
    private ArrayList<BaseEvent> baseEvents;

    private EventManager() {}

    static EventManager getInstance() {
        if (sEventManager == null) {
            synchronized (EventManager.class) {
                if (sEventManager == null) {
                    sEventManager = new EventManager();
                    // Loading the cached list here means the first caller pays for reading the
                    // table.
                    sEventManager.initIfNeed();
                    sEventManager.baseEvents = new ArrayList<>();
                }
            }
        }
        return sEventManager;
    }

    /**
     * For example, with a batch size of 30 and 45 cached events, the first 30 are converted; null
     * entries are skipped, so a batch can be shorter.
     */
    ArrayList<BaseEvent> getEventListToSend() {
        synchronized (EventManager.class) {
            initIfNeed();
            baseEvents.clear();
            for (int i = 0; i < events.size(); i++) {
                if (i >= ServerConfig.getInstance().getEverySendEventCount()) {
                    break;
                }

                sendEventTemp = events.get(i);
                if (sendEventTemp != null) {
                    baseEvents.add(sendEventTemp.convertToBaseEvent());
                }
            }
            return baseEvents;
        }
    }

    void sendToServerSuccess(Events events) {
        synchronized (EventManager.class) {
            if (events != null) {
                // Relies on ids rising in list order, so the last event's id bounds everything
                // sent in the batch.
                BaseEvent lastOne = CollectionUtil.getLastOne(events.getEvents());
                deleteBeforeThisOneFromDb(lastOne);
            }
        }
    }

    private void deleteBeforeThisOneFromDb(BaseEvent lastOne) {
        if (lastOne != null) {
            try {
                initIfNeed();
                long deleteAboveThanThis = lastOne.getId();
                // A single range delete removes the whole batch and anything older that is still
                // stored.
                String sql = "delete from Event where ID<=?";
                GreenDaoManager.getDb().execSQL(sql, new String[]{String.valueOf(deleteAboveThanThis)});

                // 顺便删除缓存的
                for (int i = events.size() - 1; i >= 0; i--) {
                    Event event = events.get(i);
                    if (event != null) {
                        Long id = event.getId();
                        if (id != null && id <= deleteAboveThanThis) {
                            events.remove(event);
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing, just continue
                KLog.e("DataSDK", "\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193");
                KLog.e("DataSDK", "delete from db error, do nothing but continue :(");
                KLog.e("DataSDK", "\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191");
            }
        }
    }


    boolean hasMoreThanOneTimeToSendEvents() {
        synchronized (EventManager.class) {
            initIfNeed();
            // True when a full batch or more remains; for example, 30 cached with a batch size of
            // 30 returns true.
            return events != null && events.size() >= ServerConfig.getInstance().getEverySendEventCount();
        }
    }

    void addNewShowEvent(String showName) {
        synchronized (EventManager.class) {
            // The page name becomes the event name and "show" its key, with no value.
            addNewEvent(showName, "show");
        }
    }

    void addNewShowEvent(String showName, long time) {
        synchronized (EventManager.class) {
            // Stored as a "show_time" key with the duration as the long value.
            addNewEvent(showName, "show_time", time);
        }
    }

    void addNewActiveLevelEvent(int activeLevel) {
        synchronized (EventManager.class) {
            // Uses the same "active_user_N" name as getActiveEvent, so a queued fallback matches
            // the direct send.
            addNewEvent("active_user_" + activeLevel);
        }
    }

    void addNewReportEvent(String eventId, String param, String value) {
        synchronized (EventManager.class) {
            addNewEvent(eventId, param, value);
        }
    }

    void addNewSdkErrorEvent(String description) {
        synchronized (EventManager.class) {
            // Prefixed with "sdk_error_" and stored with no key or value.
            addNewEvent("sdk_error_" + description, null, null);
        }
    }

    ArrayList<BaseEvent> getActiveEvent(int activeLevel) {
        ArrayList<BaseEvent> events = new ArrayList<>();
        // Standalone event stamped now; it is not stored and has no database id.
        BaseEvent newBaseEvent = new StringValueEvent("active_user_" + activeLevel, getTimeLocal(), getTimeUTC());
        events.add(newBaseEvent);
        return events;
    }


    private void addNewEvent(String eventName) {
        addNewEvent(eventName, null, null, null);
    }

    private void addNewEvent(String eventName, String key) {
        addNewEvent(eventName, key, null, null);
    }

    private void addNewEvent(String eventName, String key, String stringValue) {
        addNewEvent(eventName, key, null, stringValue);
    }

    private void addNewEvent(String eventName, String key, long longValue) {
        addNewEvent(eventName, key, longValue, null);
    }

    /**
     * The insert runs on the executor. If either the submit or the insert fails, the failure is
     * logged and the event is dropped.
     */
    private void addNewEvent(final String eventName, final String key, final Long longValue, final String stringValue) {
        try {
            ExecutorUtil.submitNormal(() -> {
                try {
                    // Under the lock, so that ids increase in list order (sendToServerSuccess
                    // relies on it).
                    synchronized (EventManager.class) {
                        initIfNeed();
                        // Timestamps are taken when the executor runs the task, not when the
                        // caller queued it.
                        Event event = new Event(eventName, key, longValue, stringValue, getTimeLocal(), getTimeUTC());
                        EventDao eventDao = GreenDaoManager.getDaoSession().getEventDao();
                        // The id comes from the insert and is set on the cached entry so the range
                        // delete can match it.
                        long id = eventDao.insert(event);
                        events.add(event);
                        event.setId(id);
                    }

                    // Calls DataSDK.getInstance, which creates the SDK singleton if it does not
                    // exist yet.
                    if (!DataSDK.getInstance().isRelease()) {
                        KLog.d("DataSDK", "send new event, eventName: " + eventName + ", param: " + key + ", valueLong: " + longValue + ", valueString: " + stringValue);
                    }
                } catch (Exception e) {
                    KLog.e("DataSDK", "add new event to db to send to server error, do nothing but continue :(");
                }
            });
        } catch (Exception e) {
            KLog.e("DataSDK", "add new event to db to send to server error, do nothing but continue :(");
        }
    }

    private void initIfNeed() {
        // Loaded only once; after a failed load the list falls back to empty and the table is not
        // read again.
        if (events == null) {
            try {
                EventDao eventDao = GreenDaoManager.getDaoSession().getEventDao();
                List<Event> events = eventDao.loadAll();
                if (events != null) {
                    EventManager.this.events = events;
                }
            } catch (Exception e) {
                KLog.e("DataSDK", "load data from db error, just init :(");
                e.printStackTrace();
            }
            if (events == null) {
                events = new ArrayList<>();
            }
        }
    }

    // 格式如下 yyyy-MM-dd HH:mm:ss
    private String getTimeLocal() {
        // Local wall-clock time in the device's time zone.
        return DateUtil.getDateStringWithFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
    }


    // 获取 UTC 的时间戳
    private long getTimeUTC() {
        // Epoch milliseconds, which do not depend on the time zone.
        Calendar cal = Calendar.getInstance();
        return new Date(cal.getTimeInMillis()).getTime();
    }

}
