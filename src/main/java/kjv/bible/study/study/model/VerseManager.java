/*
 * Keeps the catalogue of study plans, each user's progress in each plan, the verse list for each
 * plan, the favourite verses and the daily recommended plans. Progress and favourites are stored
 * as Gson JSON in Preferences, and the parsed verse lists are cached in memory. init must run
 * first to fill studyCardList, because every lookup by id searches that list; before init, plan
 * lookups return null, so verse loads return null and history holds zero total days.
 * getStudyHistory, getStudyVerse and sveTotalDays call one another, and the order in which
 * getStudyHistory caches its entry keeps that cycle from repeating without end. All members are
 * synchronized on the singleton, and those locks are reentrant, so the nested calls between
 * methods run on one lock.
 */
package kjv.bible.study.study.model;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.clientconfig.ClientConfigManager;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.manager.BaseJsonConfigManager;
import kjv.bible.study.manager.BookManager;

public class VerseManager extends BaseJsonConfigManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to an instance that is only partly built.
     */
    private static volatile VerseManager instance;
    /**
     * Cache of progress per study id. Callers change the cached object in place and then write it
     * back with saveStudyHistory, so memory and stored JSON agree after each save.
     */
    private HashMap<Integer, StudyHistory> historyMap = new HashMap<>();
    /**
     * Parsed verses per study id. The size of a list is what becomes that plan's total days, and
     * list index 0 is day 0.
     */
    private HashMap<Integer, List<StudyVerse>> verseMap = new HashMap<>();
    /**
     * Favourites, newest first. Every change is written back to key_favorite_verse_list.
     */
    private ArrayList<StudyVerse> favoriteList = new ArrayList<>();
    private ArrayList<StudyCard> studyCardList = new ArrayList<>();
    /**
     * The same list object is returned by each getRecommendDailyCard call and is cleared at the
     * start of the next call.
     */
    private ArrayList<BaseCard> recommendCard = new ArrayList<>();
    /**
     * Study ids used for the first daily recommendation. An id that is not in studyCardList gives
     * a null entry in that list.
     */
    int[] first = {1, 2, 3, 6};// 首次获取每日推荐的studyid

    /**
     * Lazy singleton: the second null check inside the lock stops two threads from each building
     * an instance.
     */
    public static VerseManager getInstance() {
        if (instance == null) {
            synchronized (VerseManager.class) {
                if (instance == null) {
                    instance = new VerseManager();
                }
            }
        }
        return instance;
    }

    private VerseManager() {

    }

    /**
     * Cards must load before favourites, because seeding favourites resolves verses through
     * getStudyCardById.
     */
    public synchronized void init() {
        initStudyCard();
        initFavorite();
    }

    private synchronized void initStudyCard() {
        // Runs the load only once. Once the list is non-empty, later calls do nothing.
        if (CollectionUtil.isEmpty(studyCardList)) {
            String data = ClientConfigManager.getInstance().getJsonByString("VerseConfig");

            // Config from ClientConfigManager wins. The bundled asset is read only when that
            // returns null.
            if (data == null) {
                data = GsonUtil.loadJSONFromAsset(App.mContext, "data/verse/VerseConfig.json");
            }
            Type type = new TypeToken<ArrayList<StudyCard>>() {
            }.getType();
            studyCardList = new ArrayList<StudyCard>();
            ArrayList<StudyCard> temp = GsonUtil.getInstance().fromJson(data, type);
            for (StudyCard studyCard : temp) {
                // Cards that fail isFileExit are dropped, so they can never be found by id or
                // recommended.
                if (isFileExit(studyCard)) {
                    studyCardList.add(studyCard);
                }
            }

            // Sorts by weight, largest first: weights 3, 9, 5 give the order 9, 5, 3.
            Collections.sort(studyCardList, (o1, o2) -> o2.getWeight() - o1.getWeight());
        }
    }

    /**
     * 从缓存中得到StudyHistory
     */
    private synchronized StudyHistory getStudyHistory(int studyId) {
        StudyHistory history = null;
        // A cache hit returns at once. On a miss the stored JSON is read, and an absent or
        // unreadable record becomes a fresh history for this id, so the result is never null.
        if (historyMap.containsKey(studyId)) {
            history = historyMap.get(studyId);
        } else {
            String json = Preferences.getString("key_study_hisroty_" + studyId, "");
            history = GsonUtil.getInstance().fromJson(json, StudyHistory.class);
            if (history == null) {
                //初始化缓存数据
                history = new StudyHistory();
                history.setStudyId(studyId);
            }
            // The entry must be cached before the preload below. getStudyVerse calls sveTotalDays,
            // which calls back into this method, and it must find the entry here instead of
            // recursing again.
            historyMap.put(studyId, history);

            // Loading the verse list records its size as total days. For example, 21 verses save
            // totalDays 21. The day argument only picks which verse comes back, and that verse is
            // ignored here.
            if (history.getTotalDays() <= 0) {
                // 预加载数据，获取总天数
                getStudyVerse(studyId, 1);
            }
        }
        return history;
    }

    /**
     * 保存StudyHistory
     */
    public synchronized void saveStudyHistory(StudyHistory studyHistory) {
        // Null histories and ids of zero or less are ignored, so nothing is stored for them.
        if (studyHistory != null && studyHistory.getStudyId() > 0) {
            String json = GsonUtil.getInstance().toJson(studyHistory);
            Preferences.setString("key_study_hisroty_" + studyHistory.getStudyId(), json);
        }
    }

    /**
     * 获得已经学习的天数
     */
    public synchronized int getHasStudyDays(int studyId) {
        StudyHistory studyHistory = getStudyHistory(studyId);
        return studyHistory != null ? studyHistory.getStudyDays() : 0;
    }

    /**
     * 获取下一次应该学习的经文的天数
     */
    public synchronized int getNextStudyDays(int studyId) {
        // Days are indexed from 0, so the number of days studied is also the index of the next
        // verse. After 3 days the next index is 3, the fourth verse.
        return getHasStudyDays(studyId);
    }

    /**
     * 获得一共多少天
     */
    public synchronized int getTotalDays(int studyId) {
        StudyHistory studyHistory = getStudyHistory(studyId);
        return studyHistory != null ? studyHistory.getTotalDays() : 0;
    }

    /**
     * 还有多少天学习
     */
    public synchronized int getLeftDays(int studyId) {
        // Total minus studied days. For example, 21 total with 5 studied leaves 16.
        return getTotalDays(studyId) - getHasStudyDays(studyId);
    }

    /**
     * 是不是学习完了
     */
    public synchronized boolean isStudyHasDone(int studyId) {
        // True only when studied days equal total days. A plan whose verses failed to load has 0
        // total and 0 studied, so it also counts as done.
        return getTotalDays(studyId) - getHasStudyDays(studyId) == 0;
    }


    /**
     * 是否开始了学习
     */
    public synchronized boolean isStudyHasStart(int studyId) {
        StudyHistory studyHistory = getStudyHistory(studyId);
        boolean hasStart = false;
        if (null != studyHistory) {
            hasStart = studyHistory.isHasStart();
        }
        // A plan with progress counts as started even when its flag is false, so clearing only the
        // flag does not restart it.
        return getHasStudyDays(studyId) > 0 || hasStart;
    }

    /**
     * 保存开始学习的记录
     */
    public synchronized void saveStudyHasStart(int studyCardId, boolean hasStart) {
        //这里用来区分用户是否开始了一次学习
        if (!Preferences.contains("isHasStartAPlan")) {
            // A global marker that is set on the first call for any plan and is never cleared
            // here.
            Preferences.setBoolean("isHasStartAPlan", true);
        }
        StudyHistory studyHistory = getStudyHistory(studyCardId);
        if (null != studyHistory) {
            studyHistory.setHasStart(hasStart);
            // The start time is reset on every call, even when hasStart is false.
            studyHistory.setStartTime(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Stores the current time as a four-digit HHmm string, so 9:05 becomes "0905", under
            // the key prefix followed by the plan id.
            Preferences.setString("key_plan_notification_time0" + studyCardId, String.format(Locale.getDefault(), "%02d%02d", hour, minute));
            saveStudyHistory(studyHistory);
        }
    }

    /**
     * 清除一次study记录
     */
    public synchronized void clearStudyHistory(int studyId) {
        StudyHistory history = getStudyHistory(studyId);
        if (history != null) {
            // Resets the flag, the studied days and the read set. Total days, start time and liked
            // verses are kept.
            history.setHasStart(false);
            history.setStudyDays(0);
            history.setReadVerseArray(null);
            saveStudyHistory(history);
        }
    }

    /**
     * 获取完成百分比
     *
     * @return 百分比
     */
    public synchronized float getHasStudyPercent(int studyId) {
        float hasStudyDays = getHasStudyDays(studyId);
        float totalDays = getTotalDays(studyId);
        // The guard avoids dividing by zero. The result is a ratio from 0 to 1, not a percentage:
        // 7 of 28 days gives 0.25.
        return totalDays <= 0 ? 0 : hasStudyDays / totalDays;
    }

    /**
     * 判断这个study id 的第几天是否已经阅读过
     */
    public synchronized boolean isReadStudyVerse(int studyId, int theDays) {
        // Turns the day index into a verse id, then checks the history's read set. Matching is by
        // verse id, not by day number.
        StudyVerse studyVerse = getStudyVerse(studyId, theDays);
        if (studyVerse == null || TextUtil.isEmpty(studyVerse.getStudyVerseId()))
            return false;
        StudyHistory studyHistory = getStudyHistory(studyId);
        if (studyHistory == null)
            return false;
        Set<String> readVerseArray = studyHistory.getReadVerseArray();
        if (readVerseArray != null && !readVerseArray.isEmpty()) {
            for (String s : readVerseArray) {
                if (studyVerse.getStudyVerseId().equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存已读的标记，id 为 study id 的第几天
     */
    public synchronized void saveReadStudyVerse(int studyId, int theDays) {
        // An out-of-range day or a verse without an id records nothing.
        StudyVerse studyVerse = getStudyVerse(studyId, theDays);
        if (studyVerse == null || TextUtil.isEmpty(studyVerse.getStudyVerseId()))
            return;
        StudyHistory studyHistory = getStudyHistory(studyId);
        if (studyHistory == null) {
            studyHistory = new StudyHistory();
            studyHistory.setStudyId(studyId);
        }
        HashSet<String> readArray = studyHistory.getReadVerseArray();
        if (readArray == null) {
            readArray = new HashSet<>();
            studyHistory.setReadVerseArray(readArray);
        }
        // The verse id goes into a set, so a repeated id is stored once. The studied-day counter
        // below still advances on every call that gets this far.
        readArray.add(studyVerse.getStudyVerseId());

        int studyDays = studyHistory.getStudyDays();
        studyHistory.setStudyDays(studyDays + 1);

        saveStudyHistory(studyHistory);
    }

    /**
     * 保存总天数
     */
    private synchronized void sveTotalDays(int studyId, int totalDays) {
        StudyHistory studyHistory = getStudyHistory(studyId);
        if (studyHistory == null) {
            studyHistory = new StudyHistory();
            studyHistory.setStudyId(studyId);
        }
        // Writes only when the value changes. The cached path of getStudyVerse calls this on every
        // lookup, and this check avoids a Preferences write each time.
        if (totalDays != studyHistory.getTotalDays()) {
            studyHistory.setTotalDays(totalDays);
            saveStudyHistory(studyHistory);
        }
    }

    /**
     * 获得一篇经文，根据studyId和这是第几天,这个函数会缓存数据
     *
     * @param date 这是第几天，从0开始
     * @return 经文本
     */
    public synchronized StudyVerse getStudyVerse(int studyCardId, int date) {
        // A negative day throws. A day at or past the end of the list returns null instead.
        if (date < 0) {
            throw new RuntimeException("VerseManager  getStudyVerse() please give theDays > 0 ");
        }

        if (verseMap.containsKey(studyCardId)) {
            List<StudyVerse> studyVerseList = verseMap.get(studyCardId);
            // Even a cache hit re-syncs the stored total with the list size.
            sveTotalDays(studyCardId, studyVerseList.size());
            if (studyVerseList.size() <= date)
                return null;
            return studyVerseList.get(date);
        } else {
            StudyCard studyCard = getStudyCardById(studyCardId);
            if (studyCard == null)
                return null;
            try {
                // Reads the bundled asset first, then falls back to loadLocalJson. If both give
                // null, the result is null and nothing is cached.
                String data = GsonUtil.loadJSONFromAsset(App.mContext, "data/verse/" + studyCard.getJsonFile());

                if (data == null) {
                    data = loadLocalJson(studyCard);
                }
                if (data == null) {
                    return null;
                }

                Type type = new TypeToken<ArrayList<StudyVerse>>() {
                }.getType();
                List<StudyVerse> verses = GsonUtil.getInstance().fromJson(data, type);
                if (verses != null) {
                    KLog.debug("getStudyVerse == studyCardId:" + studyCardId + " == size:" + verses.size());
                    for (StudyVerse sv : verses) {
                        // Stamps every verse with its plan id before caching, so verses reached
                        // later by day index carry it.
                        sv.studyId = studyCardId;
                    }
                    verseMap.put(studyCardId, verses);
                    sveTotalDays(studyCardId, verses.size());
                    if (verses.size() <= date)
                        return null;
                    return verses.get(date);
                } else
                    return null;

            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                return null;
            }
        }
    }


    /**
     * 通过经文的id，获得StudyVerse，这个方法耗时比按天数查找耗时更多
     *
     * @param studyVerseId verse的id
     */
    public synchronized StudyVerse getStudyVerse(int studyId, String studyVerseId) {
        // A slower lookup by verse id. It scans the cached list, and on a miss (including when the
        // cache exists but lacks the id) it reloads the file and replaces the cached list.
        if (TextUtil.isEmpty(studyVerseId))
            return null;
        if (verseMap.containsKey(studyId)) {
            List<StudyVerse> studyVerseList = verseMap.get(studyId);
            for (StudyVerse verse : studyVerseList) {
                if (studyVerseId.equals(verse.getStudyVerseId())) {
                    verse.studyId = studyId;
                    return verse;
                }
            }
        }
        StudyCard studyCard = getStudyCardById(studyId);
        if (studyCard == null)
            return null;

        try {
            String data = GsonUtil.loadJSONFromAsset(App.mContext, "data/verse/" + studyCard.getJsonFile());
            if (data == null) {
                data = loadLocalJson(studyCard);
            }
            if (data == null) {
                return null;
            }
            Type type = new TypeToken<ArrayList<StudyVerse>>() {
            }.getType();
            List<StudyVerse> verses = GsonUtil.getInstance().fromJson(data, type);
            if (verses != null) {
                // Unlike the day-based loader, this path stamps studyId only on the matched verse.
                verseMap.put(studyId, verses);
                sveTotalDays(studyId, verses.size());
                for (StudyVerse sv : verses) {
                    if (studyVerseId.equals(sv.getStudyVerseId())) {
                        sv.studyId = studyId;
                        return sv;
                    }
                }
                return null;
            } else
                return null;

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取收藏的verse
     */
    private synchronized ArrayList<StudyVerse> getLikedVerse(int studyId) {
        // Resolves each liked verse id of one plan. Ids that cannot be resolved add null entries
        // to the list, and only non-null verses get isFavorite.
        ArrayList<StudyVerse> list = new ArrayList<StudyVerse>();
        StudyHistory studyHistory = getStudyHistory(studyId);
        if (studyHistory != null) {
            Set<String> likeVerseArray = studyHistory.getLikeVerseArray();
            if (likeVerseArray != null && !likeVerseArray.isEmpty()) {
                for (String s : likeVerseArray) {
                    list.add(getStudyVerse(studyId, s));
                }
                for (StudyVerse sv : list) {
                    if (sv != null)
                        sv.isFavorite = true;
                }
            }
        }
        return list;
    }

    /**
     * 本地没有收藏数据的时候，获取所有收藏的verse
     */
    private synchronized ArrayList<StudyVerse> getAllFavoriteVerse() {
        // Reads only these six fixed plan ids. It is used just to seed favourites when none are
        // stored.
        ArrayList<StudyVerse> allList = new ArrayList<StudyVerse>();
        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_FAITH));
        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_FORGIVENESS));
        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_GRACE));

        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_PRAYER));
        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_WISDOM));
        allList.addAll(getLikedVerse(StudyCard.STUDY_ID_WORK));
        return allList;
    }


    /**
     * 根据studyId获取StudyCard
     */
    public synchronized StudyCard getStudyCardById(int studyId) {
        // Linear search that returns the first card with this id, or null when the id is absent or
        // init has not run.
        StudyCard studyCard = null;
        for (StudyCard card : studyCardList) {
            if (card.getStudyId() == studyId) {
                studyCard = card;
                break;
            }
        }
        return studyCard;
    }

    /**
     * 获取挑战中的计划
     */
    public synchronized ArrayList<BaseCard> getAllChallengeCard() {
        // In progress means started and not done. setStartTime writes onto the shared card object
        // in studyCardList, so every holder of that card sees the new start time.
        ArrayList<BaseCard> allChallengeList = new ArrayList<>();
        for (StudyCard studyCard : studyCardList) {
            int studyId = studyCard.getStudyId();
            if (VerseManager.getInstance().isStudyHasStart(studyId) && !VerseManager.getInstance().isStudyHasDone(studyId)) {
                studyCard.setStartTime(getStudyHistory(studyId).getStartTime());
                allChallengeList.add(studyCard);
            }
        }
        return allChallengeList;
    }

    /**
     * 获取一个推荐的挑战计划，尽量不与上次推荐的相同
     */
    public synchronized BaseCard getResultChallengeCard() {
        // Candidates are plans that are neither started nor done.
        ArrayList<StudyCard> studyCardList = getAllRecommendCard();
        if (CollectionUtil.isEmpty(studyCardList))
            return null;
        else if (studyCardList.size() == 1) {
            return studyCardList.get(0);
        } else {
            // After a shuffle, the first card is used unless its id was the one returned last
            // time, in which case the second card is used. For example, with A and B and a last id
            // of A, a shuffled [A, B] returns B and stores B's id. A single candidate is returned
            // without being recorded.
            Collections.shuffle(studyCardList);
            StudyCard studyCard = studyCardList.get(0);
            int recommendVerseId = Preferences.getInt("key_result_recommend_verse_id", -1);
            if (studyCard.getStudyId() == recommendVerseId)
                studyCard = studyCardList.get(1);
            Preferences.setInt("key_result_recommend_verse_id", studyCard.getStudyId());
            return studyCard;
        }
    }

    /**
     * 获取所有的StudyCard
     */
    public synchronized ArrayList<StudyCard> getAllStudyCard() {
        // Returns the live field, not a copy, so changes made by callers alter this manager's
        // catalogue.
        return studyCardList;
    }

    /**
     * 获取所有已完成的Study卡片
     */
    public synchronized ArrayList<BaseCard> getAllFinishCard() {
        ArrayList<BaseCard> allFinishCard = new ArrayList<>();
        for (StudyCard studyCard : studyCardList) {
            if (isStudyHasDone(studyCard.getStudyId())) {
                allFinishCard.add(studyCard);
            }
        }
        return allFinishCard;
    }

    /**
     * 初始化favorite
     */
    private synchronized void initFavorite() {
        // Loads only once. A stored non-empty list is used as it is. Otherwise the list is seeded
        // from the likes saved in plan histories, nulls are removed, and the result is stored.
        if (CollectionUtil.isEmpty(favoriteList)) {
            Type type = new TypeToken<ArrayList<StudyVerse>>() {
            }.getType();
            favoriteList = GsonUtil.getInstance().fromJson(Preferences.getString("key_favorite_verse_list", ""), type);
            if (CollectionUtil.isEmpty(favoriteList)) {
                favoriteList = new ArrayList<>();
                List<StudyVerse> temp = getAllFavoriteVerse();
                for (StudyVerse studyVerse : temp) {
                    if (studyVerse != null)
                        favoriteList.add(studyVerse);
                }
                Preferences.setString("key_favorite_verse_list",
                        GsonUtil.getInstance().toJson(favoriteList));
            }
        }
    }

    /**
     * 判断是否在收藏中
     */
    public synchronized boolean isHasFavorite(String studyVerseId) {
        if (TextUtil.isEmpty(studyVerseId))
            return false;
        boolean isHasFavorite = false;
        for (StudyVerse sv : favoriteList) {
            if (studyVerseId.equals(sv.getStudyVerseId())) {
                isHasFavorite = true;
                break;
            }
        }
        return isHasFavorite;
    }

    /**
     * 保存收藏
     */
    public synchronized void saveFavorite(int studyId, String studyVerseId) {
        if (TextUtil.isEmpty(studyVerseId))
            return;
        // Removes any existing entry with the same id before inserting at the front, so
        // favouriting a verse again moves it to the top without duplicating it.
        for (StudyVerse sv : favoriteList) {
            if (studyVerseId.equals(sv.getStudyVerseId())) {
                // The break right after remove stops the for-each before its iterator is used
                // again, which avoids a ConcurrentModificationException.
                favoriteList.remove(sv);
                break;
            }
        }
        StudyVerse studyVerse = getStudyVerse(studyId, studyVerseId);
        if (studyVerse != null) {
            studyVerse.studyId = studyId;
            favoriteList.add(0, studyVerse);
            Preferences.setString("key_favorite_verse_list",
                    GsonUtil.getInstance().toJson(favoriteList));
        }
    }

    /**
     * 保存取消收藏
     */
    public synchronized void saveUnFavorite(String studyVerseId) {
        if (TextUtil.isEmpty(studyVerseId))
            return;
        for (StudyVerse sv : favoriteList) {
            if (studyVerseId.equals(sv.getStudyVerseId())) {
                favoriteList.remove(sv);
                break;
            }
        }

        // Writes back even when no entry matched.
        Preferences.setString("key_favorite_verse_list",
                GsonUtil.getInstance().toJson(favoriteList));
    }

    /**
     * 获取所有收藏的StudyVerse
     */
    public synchronized ArrayList<StudyVerse> getAllFavorite() {
        // Returns the live list that saveFavorite and saveUnFavorite change.
        return favoriteList;
    }


    private synchronized ArrayList<StudyCard> getAllRecommendCard() {
        // A new list is built on each call, so the shuffle in getResultChallengeCard never
        // reorders studyCardList.
        ArrayList<StudyCard> allRecommendCard = new ArrayList<>();
        for (StudyCard studyCard : studyCardList) {
            boolean isHasStart = isStudyHasStart(studyCard.getStudyId());
            boolean isHasDone = isStudyHasDone(studyCard.getStudyId());
            if (!isHasStart && !isHasDone) {
                allRecommendCard.add(studyCard);
            }
        }
        return allRecommendCard;
    }

    /**
     * 获取每日推荐的挑战计划
     */
    public synchronized ArrayList<BaseCard> getRecommendDailyCard() {
        // Cleared first because the same object was returned by the previous call.
        recommendCard.clear();
        String today = DateUtil.getTodayString();
        String s = Preferences.getString("key_recommend_verse");
        ArrayList<StudyCard> getCardList = GsonUtil.getInstance().fromJson(s, new TypeToken<ArrayList<StudyCard>>() {
        }.getType());
        // The stored list from the last call, or an empty list when nothing could be parsed.
        if (getCardList == null)
            getCardList = new ArrayList<>();

        // 没有进行中的计划
        if (CollectionUtil.isEmpty(getAllChallengeCard()) && CollectionUtil.isEmpty(BookManager.getInstance().getAllChallengeCard()) && CollectionUtil.isEmpty(DevotionManager.getInstance().getAllInProgressCard())) {
            // When no verse, book or devotion plan is in progress, a stored list of exactly four
            // is reused. Any other size is replaced by the fixed first four. Both paths stamp
            // today's date.
            if (getCardList.size() == 4) {
                recommendCard.addAll(getCardList);
                String cardJson = GsonUtil.getInstance().toJson(recommendCard);
                Preferences.setString("key_recommend_verse", cardJson);
                Preferences.setString("key_recommend_verse_get_time", today);
            } else {
                ArrayList<StudyCard> allStudyCard = getFirstFixedVerseRecommend();
                recommendCard.addAll(allStudyCard);
                String string = GsonUtil.getInstance().toJson(allStudyCard);
                Preferences.setString("key_recommend_verse", string);
                Preferences.setString("key_recommend_verse_get_time", today);
            }


        }
        // 有进行中的计划
        else {
            // Computed before the same-day check because the zero-card and one-card repairs below
            // draw from it, and the new-day branch uses it directly.
            ArrayList<StudyCard> allStudyCard = getRecommendCardBy();

            //判断是否还是同一天
            if (today.equals(Preferences.get("key_recommend_verse_get_time"))) {

                // On the same day, cards that have since been started are pruned, then the list is
                // repaired according to what remains. An empty stored list skips all of this and
                // returns an empty result.
                if (!CollectionUtil.isEmpty(getCardList)) {
                    Iterator<StudyCard> iterator = getCardList.iterator();
                    while (iterator.hasNext()) {
                        StudyCard next = iterator.next();
                        if (next != null) {
                            boolean isHasStart = isStudyHasStart(next.getStudyId());
                            if (isHasStart)
                                iterator.remove();
                        }
                    }
                    //移除了已经开始的几个
                    // 4张
                    if (getCardList.size() == 4) {
                        recommendCard.addAll(getCardList);
                        String str = GsonUtil.getInstance().toJson(getCardList);
                        Preferences.setString("key_recommend_verse", str);
                    }
                    // 3张，只保留第一张并补一张pro
                    else if (getCardList.size() == 3) {
                        // Removes index 2 before index 1 so the earlier removal does not shift the
                        // later one. Then one pro card whose id differs from the kept card is
                        // added. For example, [A, B, C] becomes [A, P].
                        getCardList.remove(2);
                        getCardList.remove(1);
                        StudyCard keptCard = getCardList.get(0);
                        for (StudyCard proCard : getRecommendProCard()) {
                            if (keptCard == null || proCard.getStudyId() != keptCard.getStudyId()) {
                                getCardList.add(proCard);
                                break;
                            }
                        }
                        recommendCard.addAll(getCardList);
                        String str = GsonUtil.getInstance().toJson(getCardList);
                        Preferences.setString("key_recommend_verse", str);
                    }

                    // 0张，用新的推荐补充
                    else if (getCardList.size() == 0) {
                        // With no fresh candidates, the empty result is returned without writing
                        // anything.
                        if (CollectionUtil.isEmpty(allStudyCard))
                            return recommendCard;
                        getCardList.addAll(allStudyCard);
                        recommendCard.addAll(getCardList);
                        String str = GsonUtil.getInstance().toJson(getCardList);
                        Preferences.setString("key_recommend_verse", str);
                    }

                    // 1张，补足为两张
                    else if (getCardList.size() == 1) {
                        StudyCard studyCard = getCardList.get(0);
                        // 从候选中去掉已有的卡
                        if (allStudyCard.contains(studyCard)) {
                            allStudyCard.remove(studyCard);
                        }
                        if (CollectionUtil.isEmpty(allStudyCard)) {
                            recommendCard.addAll(getCardList);
                            String str = GsonUtil.getInstance().toJson(getCardList);
                            Preferences.setString("key_recommend_verse", str);
                            return recommendCard;
                        }
                        // 接下来是保证数量一共为两张
                        if (studyCard.isProVersion()) {
                            getCardList.add(0, allStudyCard.get(0));
                        } else if (allStudyCard.size() == 1) {
                            getCardList.add(allStudyCard.get(0));
                        } else {
                            getCardList.add(allStudyCard.get(1));
                        }
                        recommendCard.addAll(getCardList);
                        String str = GsonUtil.getInstance().toJson(getCardList);
                        Preferences.setString("key_recommend_verse", str);
                    }

                    // 2张，保持不变
                    else if (getCardList.size() == 2) {
                        recommendCard.addAll(getCardList);
                        String str = GsonUtil.getInstance().toJson(getCardList);
                        Preferences.setString("key_recommend_verse", str);
                    }
                }
            }
            //更新新的一天
            else {
                // On a new day the stored list is discarded and today's date is stamped, even when
                // no candidates exist and an empty result comes back.
                getCardList.clear();
                Preferences.setString("key_recommend_verse_get_time", today);
                if (CollectionUtil.isEmpty(allStudyCard))
                    return recommendCard;
                getCardList.addAll(allStudyCard);
                recommendCard.addAll(allStudyCard);
                String str = GsonUtil.getInstance().toJson(getCardList);
                Preferences.setString("key_recommend_verse", str);
            }
        }

        return recommendCard;
    }

    /**
     * 获取两张
     */
    private synchronized ArrayList<StudyCard> getRecommendCardBy() {
        // When both kinds exist, returns one non-pro card then one pro card. When only one kind
        // exists, returns up to two of that kind. When neither exists, returns an empty list.
        ArrayList<StudyCard> twoRecommend = new ArrayList<>();
        twoRecommend.clear();
        ArrayList<StudyCard> twoRecommendExceptPro = getTwoRecommendExceptPro();
        ArrayList<StudyCard> twoRecommendPro = getTwoRecommendPro();
        // 如果两个list都为空，那么返回空列表
        if (!CollectionUtil.isEmpty(twoRecommendExceptPro) || !CollectionUtil.isEmpty(twoRecommendPro)) {
            if (CollectionUtil.isEmpty(twoRecommendExceptPro) && !CollectionUtil.isEmpty(twoRecommendPro)) {
                twoRecommend = twoRecommendPro;
            } else if (!CollectionUtil.isEmpty(twoRecommendExceptPro) && CollectionUtil.isEmpty(twoRecommendPro)) {
                twoRecommend = twoRecommendExceptPro;
            } else {
                twoRecommend.add(twoRecommendExceptPro.get(0));
                twoRecommend.add(twoRecommendPro.get(0));
            }
        }

        return twoRecommend;
    }


    /**
     * 每日推荐第一次获取——》四个
     */
    private synchronized ArrayList<StudyCard> getFirstFixedVerseRecommend() {
        ArrayList<StudyCard> allStudyCard = new ArrayList<>();
        // One entry per id in first, in that order, with null for any id that is not loaded.
        for (int i : first) {
            allStudyCard.add(getStudyCardById(i));
        }
        return allStudyCard;
    }

    /**
     * 两个非pro
     */
    private synchronized ArrayList<StudyCard> getTwoRecommendExceptPro() {
        // Up to two random non-pro candidates. The shuffle works on a fresh list, and the sublist
        // is copied into a new list.
        ArrayList<StudyCard> temp = getRecommendCardExceptPro();
        ArrayList<StudyCard> list = new ArrayList<>();
        //如果小于两张直接返回
        if (temp.size() < 2) {
            list.addAll(temp);
            return list;
        } else {
            Collections.shuffle(temp);
            List<StudyCard> recommendExceptPro = temp.subList(0, 2);
            list.addAll(recommendExceptPro);
        }
        return list;
    }

    /**
     * 两个pro
     */
    private synchronized ArrayList<StudyCard> getTwoRecommendPro() {
        // Up to two random pro candidates, picked the same way as the non-pro ones.
        ArrayList<StudyCard> temp = getRecommendProCard();
        ArrayList<StudyCard> list = new ArrayList<>();
        //如果小于两张直接返回
        if (temp.size() < 2) {
            list.addAll(temp);
            return list;
        } else {
            Collections.shuffle(temp);
            List<StudyCard> recommendPro = temp.subList(0, 2);
            list.addAll(recommendPro);
        }
        return list;
    }

    /**
     * 获取非pro的推荐
     */
    private synchronized ArrayList<StudyCard> getRecommendCardExceptPro() {
        ArrayList<StudyCard> allRecommendCard = new ArrayList<>();
        for (StudyCard studyCard : studyCardList) {
            boolean isHasStart = isStudyHasStart(studyCard.getStudyId());
            boolean isHasDone = isStudyHasDone(studyCard.getStudyId());
            // A candidate is a plan that is not started, not done and not pro.
            if (!isHasStart && !isHasDone && !studyCard.isProVersion()) {
                allRecommendCard.add(studyCard);
            }
        }
        return allRecommendCard;
    }

    /**
     * 获取Pro的推荐
     */
    private synchronized ArrayList<StudyCard> getRecommendProCard() {
        ArrayList<StudyCard> allProCard = new ArrayList<>();
        for (StudyCard studyCard : studyCardList) {
            boolean isHasStart = isStudyHasStart(studyCard.getStudyId());
            boolean isHasDone = isStudyHasDone(studyCard.getStudyId());
            // A pro plan that is neither started nor done.
            if (studyCard.isProVersion() && !isHasStart && !isHasDone) {
                allProCard.add(studyCard);
            }
        }
        return allProCard;
    }
}
