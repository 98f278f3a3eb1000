/*
 * Keeps the reading plans, per-plan reading progress, favourite verses and recommended plan cards
 * for the study screens, as one lazily created singleton. init() fills the plan card list from the
 * "BookConfig" client config or a bundled asset, and every lookup by plan id goes through that
 * list, so lookups return nothing until it has run. Each plan's progress is a ReadBibleHistory
 * held in historyMap and written to preferences as JSON under a key ending in the plan id. Each
 * plan's day groups are parsed from its JSON file into bibleMap on first use, and that parse also
 * fixes the plan's total day count. Every method that touches this shared state except the
 * related-plan lookups is synchronized on the instance, and nested calls rely on the lock being
 * reentrant.
 */
package kjv.bible.study.manager;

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

import kjv.bible.study.base.App;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.VerseManager;

public class BookManager extends BaseJsonConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile BookManager instance;

    /**
     * Cache of progress records by plan id, filled lazily from preferences by getReadBibleHistory
     * and only ever given non-null values.
     */
    private HashMap<Integer, ReadBibleHistory> historyMap = new HashMap<>();
    /**
     * Day groups per plan id as parsed from the plan's JSON; each inner list is one group of
     * BiblePlan entries.
     */
    private HashMap<Integer, List<List<BiblePlan>>> bibleMap = new HashMap<>();
    /**
     * Favourite verses, newest first, mirrored to the "key_favorite_bible_list" preference after
     * each change.
     */
    private ArrayList<BiblePlan> favoriteList = new ArrayList<>();
    /**
     * Plan cards kept by initBibleCard, sorted by descending weight; empty until init() runs.
     */
    private ArrayList<BibleCard> bibleCardList = new ArrayList<>();
    /**
     * Reused by getRecommendDailyCard, which clears and refills it on each call and returns this
     * same list object.
     */
    private ArrayList<BaseCard> recommendCard = new ArrayList<>();

    private BookManager() {
    }

    public static BookManager getInstance() {
        if (instance == null) {
            synchronized (BookManager.class) {
                if (instance == null) {
                    instance = new BookManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cards must load before favourites or any lookup by plan id; both steps do nothing if their
     * list is already filled.
     */
    public synchronized void init() {
        initBibleCard();
        initFavorite();
    }

    /**
     * Returns the cached record, or builds one from preferences, or starts a fresh record for the
     * plan when nothing is stored or the stored JSON does not parse.
     */
    public synchronized ReadBibleHistory getReadBibleHistory(int planId) {
        ReadBibleHistory readBibleHistory;
        if (historyMap.containsKey(planId)) {
            readBibleHistory = historyMap.get(planId);
        } else {
            String readBibleHistoryStr = Preferences.getString("key_read_bible_history_" + planId, "");
            readBibleHistory = GsonUtil.getInstance().fromJson(readBibleHistoryStr, ReadBibleHistory.class);
            if (readBibleHistory == null) {
                readBibleHistory = new ReadBibleHistory();
                readBibleHistory.setStudyId(planId);
            }
            // Cached before initPlanGroup runs so that the nested getReadBibleHistory calls made
            // from initPlanGroup and saveTotalDays get this same object instead of reading
            // preferences again.
            historyMap.put(planId, readBibleHistory);
            // A total of zero or less means the plan's day groups were never counted, so they are
            // loaded here, which also sets and saves the total.
            if (readBibleHistory.getTotalDays() <= 0) {
                initPlanGroup(planId);
            }
        }
        return readBibleHistory;
    }

    public synchronized void saveReadBibleHistory(ReadBibleHistory readBibleHistory) {
        // Records without a positive plan id are not written, so the storage key always ends in a
        // real plan id.
        if (readBibleHistory == null || readBibleHistory.getStudyId() <= 0) {
            return;
        }

        String readBibleHistoryStr = GsonUtil.getInstance().toJson(readBibleHistory);
        Preferences.setString("key_read_bible_history_" + readBibleHistory.getStudyId(), readBibleHistoryStr);
    }

    public synchronized int getHasStudyDays(int planId) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        return readBibleHistory != null ? readBibleHistory.getStudyDays() : 0;
    }

    public synchronized int getNextStudyDays(int planId) {
        return getHasStudyDays(planId) + 1;
    }

    public synchronized int getTotalDays(int planId) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        return readBibleHistory != null ? readBibleHistory.getTotalDays() : 0;
    }

    /**
     * Done means the days studied equal the total. A plan whose total stayed 0, for example
     * because its JSON could not be loaded, and that has no study days, also counts as done.
     */
    public synchronized boolean isStudyHasDone(int planId) {
        return getTotalDays(planId) - getHasStudyDays(planId) == 0;
    }

    /**
     * Counts as started if any day has been studied or the start flag was set, so a plan stays
     * started after its flag is cleared as long as study days remain.
     */
    public synchronized boolean isStudyHasStart(int planId) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        boolean isHasStart = false;
        if (readBibleHistory != null) {
            isHasStart = readBibleHistory.isHasStart();
        }
        return getHasStudyDays(planId) > 0 || isHasStart;
    }

    public synchronized void saveHasStudyDays(int planId, int theDays) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory != null) {
            readBibleHistory.setStudyDays(theDays);
            saveReadBibleHistory(readBibleHistory);
        }
    }

    public synchronized void saveStudyHasStart(int planId, boolean isStart) {
        // Records once, app-wide, that the user has started some plan; the flag is written only if
        // the key is absent.
        if (!Preferences.contains("isHasStartAPlan")){
            Preferences.setBoolean("isHasStartAPlan",true);
        }
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory != null) {
            readBibleHistory.setHasStart(isStart);
            long now = System.currentTimeMillis();
            // The start time is overwritten on every call, including calls that pass false.
            readBibleHistory.setStartTime(now);
            //设置通知
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);

            //添加默认通知（默认为开始计划的时间）
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The default reminder time is stored as four digits of hour and minute taken from the
            // current time, for example 9:05 gives "0905".
            Preferences.setString("key_plan_notification_time1" + planId, String.format(Locale.getDefault(), "%02d%02d", hour, minute));


            saveReadBibleHistory(readBibleHistory);
        }
    }

    /**
     * Changes how many day groups are read per day. Static-day plans keep one group per day, so
     * they are skipped, and so is any plan whose card is not loaded.
     */
    public synchronized void saveEasyDegree(int planId, int easyDegree) {
        BibleCard bibleCard = getBibleCardById(planId);
        if (bibleCard == null || bibleCard.isStaticDay())
            return;
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory != null) {
            if (!bibleMap.containsKey(planId)) {
                initPlanGroup(planId);
            }
            List<List<BiblePlan>> studyBibleList = bibleMap.get(planId);
            if (studyBibleList != null) {
                // Ceiling division of the group count by the degree; for example 10 groups at
                // degree 3 give 10/3 = 3 plus 1 for the remainder, which is 4 days.
                int totalDays = studyBibleList.size() / easyDegree + (studyBibleList.size() % easyDegree == 0 ? 0 : 1);
                readBibleHistory.setEasyDegree(easyDegree);
                // The total is saved before the degree; both changes land on the same cached
                // record, so the second save writes both.
                saveTotalDays(planId, totalDays);
                saveReadBibleHistory(readBibleHistory);
            }
        }

    }


    /**
     * Resets progress but keeps the total days, easy degree and start time, so a restarted plan
     * keeps its pacing.
     */
    public synchronized void clearReadBibleHistory(int planId) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory != null) {
            readBibleHistory.setHasStart(false);
            readBibleHistory.setStudyDays(0);
            readBibleHistory.setReadBibleArray(null);
            saveReadBibleHistory(readBibleHistory);
        }
    }

    /**
     * Fraction between 0 and 1, for example 3 of 4 days gives 0.75; returns 0 when the total is
     * unknown, which also avoids dividing by zero.
     */
    public synchronized float getHasStudyPercent(int planId) {
        int studyNum = getHasStudyDays(planId);
        int totalNum = getTotalDays(planId);
        if (totalNum <= 0) {
            return 0;
        }
        return (float) studyNum / totalNum;
    }


    /**
     * Marks one verse reference as read; the set ignores repeats, and empty references are
     * ignored.
     */
    public synchronized void saveReadStudyBible(int planId, String ari) {
        if (TextUtil.isEmpty(ari)) {
            return;
        }
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory == null) {
            readBibleHistory = new ReadBibleHistory();
            readBibleHistory.setStudyId(planId);
        }
        HashSet<String> bibleList = readBibleHistory.getReadBibleArray();
        if (bibleList == null) {
            bibleList = new HashSet<>();
            readBibleHistory.setReadBibleArray(bibleList);
        }
        bibleList.add(ari);
        saveReadBibleHistory(readBibleHistory);
    }

    /**
     * Writes to preferences only when the total actually changes, so calls that repeat the same
     * value cost no write.
     */
    private synchronized void saveTotalDays(int planId, int totalDays) {
        ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
        if (readBibleHistory == null) {
            readBibleHistory = new ReadBibleHistory();
            readBibleHistory.setStudyId(planId);
        }

        if (totalDays != readBibleHistory.getTotalDays()){
            readBibleHistory.setTotalDays(totalDays);
            saveReadBibleHistory(readBibleHistory);
        }
    }

    /**
     * Runs only while the card list is empty, so calling init() again keeps the list already
     * loaded.
     */
    private synchronized void initBibleCard() {
        if (CollectionUtil.isEmpty(bibleCardList)) {
            String json = ClientConfigManager.getInstance().getJsonByString("BookConfig");
            // Falls back to the bundled asset when the client config has no "BookConfig" entry.
            if (json == null)
                json = GsonUtil.loadJSONFromAsset(App.mContext, "data/book/BookConfig.json");
            Type type = new TypeToken<ArrayList<BibleCard>>() {
            }.getType();
            bibleCardList = new ArrayList<>();

            ArrayList<BibleCard> temp = GsonUtil.getInstance().fromJson(json, type);
            if (temp != null)
            for (BibleCard bibleCard : temp) {
                // Cards whose plan file fails the isFileExit check are dropped, so later lookups
                // never see them.
                if (isFileExit(bibleCard)) {
                    bibleCardList.add(bibleCard);
                }
            }
            // Sorts by descending weight, for example weights 5 and 2 put the weight-5 card first.
            Collections.sort(bibleCardList, (o1, o2) -> o2.getWeight() - o1.getWeight());

        }

    }

    /**
     * Parses a plan's day groups once and derives its total: the group count for static-day plans,
     * or the ceiling of groups divided by the easy degree otherwise.
     */
    private synchronized void initPlanGroup(int planId) {
        if (!bibleMap.containsKey(planId)) {
            BibleCard bibleCard = getBibleCardById(planId);
            if (bibleCard != null) {
                try {
                    // The bundled asset is tried first and loadLocalJson only when the asset gives
                    // null.
                    String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/book/" + bibleCard.getJsonFile());
                    if (json == null)
                        json = loadLocalJson(bibleCard);
                    if (json != null) {
                        Type type = new TypeToken<ArrayList<ArrayList<BiblePlan>>>() {
                        }.getType();
                        List<List<BiblePlan>> studyBibleList = GsonUtil.getInstance().fromJson(json, type);

                        if (studyBibleList != null) {
                            KLog.debug("getStudyBible == planId:" + planId + " == size:" + studyBibleList.size());
                            // Stored before saveTotalDays so that the nested getReadBibleHistory
                            // call finds the groups already present and does not start this load
                            // again.
                            bibleMap.put(planId, studyBibleList);
                            if (bibleCard.isStaticDay()) {
                                saveTotalDays(planId, studyBibleList.size());
                            } else {
                                ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
                                int totalDays = studyBibleList.size() / readBibleHistory.getEasyDegree() + (studyBibleList.size() % readBibleHistory.getEasyDegree() == 0 ? 0 : 1);
                                saveTotalDays(planId, totalDays);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or load errors are sent to the crash reporter and swallowed; the plan
                    // then has no groups and its total stays as it was.
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan of the loaded cards; returns null for unknown ids or before init().
     */
    public synchronized BibleCard getBibleCardById(int planId) {
        for (BibleCard bibleCard : bibleCardList) {
            if (bibleCard.getPlanId() == planId) return bibleCard;
        }

        return null;

    }


    /**
     * Returns the verses for zero-based day theDays. A static-day plan returns group theDays
     * itself; other plans join groups theDays*degree up to (theDays+1)*degree. Each returned
     * BiblePlan is the cached object with its plan id set on it.
     */
    public synchronized List<BiblePlan> getBiblePlan(int planId, int theDays) {
        BibleCard bibleCard = getBibleCardById(planId);
        if (bibleCard == null) {
            return null;
        }

        if (bibleMap.containsKey(planId)) {
            List<List<BiblePlan>> studyBibleList = bibleMap.get(planId);
            // The group count must exceed theDays; otherwise this branch is skipped and the plan
            // is loaded again below.
            if (!CollectionUtil.isEmpty(studyBibleList) && studyBibleList.size() > theDays) {
                if (!bibleCard.isStaticDay()) {
                    ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
                    // Days at or past the total have no verses, for example day index 4 in a 4-day
                    // plan.
                    if (theDays + 1 > readBibleHistory.getTotalDays()) {
                        return null;
                    }
                    // Clamped below for the last day; with 10 groups and degree 3, day index 3
                    // takes subList(9, 10), a single group.
                    int endIndex = (theDays + 1) * readBibleHistory.getEasyDegree();
                    if (studyBibleList.size() < endIndex) {
                        endIndex = studyBibleList.size();
                    }
                    List<List<BiblePlan>> temp = studyBibleList.subList(readBibleHistory.getEasyDegree() * theDays, endIndex);
                    ArrayList<BiblePlan> synthesisPlan = new ArrayList<>();
                    for (List<BiblePlan> biblePlens : temp) {
                        synthesisPlan.addAll(biblePlens);
                    }
                    for (BiblePlan biblePlan : synthesisPlan) {
                        biblePlan.setPlanId(planId);
                    }
                    return synthesisPlan;
                } else {
                    for (BiblePlan biblePlan : studyBibleList.get(theDays)) {
                        biblePlan.setPlanId(planId);
                    }
                    // Returns the list held in bibleMap, not a copy, so changes by the caller
                    // reach the cache.
                    return studyBibleList.get(theDays);
                }

            }
        }

        // Reached when the groups were not cached or the cached list was too short; reloads,
        // caches and recounts the total just as initPlanGroup does.
        String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/book/" + bibleCard.getJsonFile());
        if (json == null)
            json = loadLocalJson(bibleCard);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<ArrayList<BiblePlan>>>() {
        }.getType();
        List<List<BiblePlan>> studyBibleList = GsonUtil.getInstance().fromJson(json, type);

        if (studyBibleList != null) {
            bibleMap.put(planId, studyBibleList);
            if (bibleCard.isStaticDay()) {
                saveTotalDays(planId, studyBibleList.size());
            } else {
                ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
                int totalDays = studyBibleList.size() / readBibleHistory.getEasyDegree() + (studyBibleList.size() % readBibleHistory.getEasyDegree() == 0 ? 0 : 1);
                saveTotalDays(planId, totalDays);
            }
        } else {
            return null;
        }

        // Same day slicing as in the cached branch above, applied to the freshly parsed groups.
        if (!CollectionUtil.isEmpty(studyBibleList) && studyBibleList.size() > theDays) {
            if (!bibleCard.isStaticDay()) {
                ReadBibleHistory readBibleHistory = getReadBibleHistory(planId);
                if (theDays + 1 > readBibleHistory.getTotalDays()) {
                    return null;
                }
                // the last day may hold fewer groups than the easy degree
                int endIndex = (theDays + 1) * readBibleHistory.getEasyDegree();
                if (studyBibleList.size() < endIndex) {
                    endIndex = studyBibleList.size();
                }
                List<List<BiblePlan>> temp = studyBibleList.subList(readBibleHistory.getEasyDegree() * theDays, endIndex);
                ArrayList<BiblePlan> synthesisPlan = new ArrayList<>();
                for (List<BiblePlan> biblePlens : temp) {
                    synthesisPlan.addAll(biblePlens);
                }
                for (BiblePlan biblePlan : synthesisPlan) {
                    biblePlan.setPlanId(planId);
                }
                return synthesisPlan;
            } else {
                for (BiblePlan biblePlan : studyBibleList.get(theDays)) {
                    biblePlan.setPlanId(planId);
                }
                return studyBibleList.get(theDays);
            }
        } else {
            return null;
        }

    }

    /**
     * Finds the first BiblePlan in any group whose reference equals ari, searching the cache first
     * and then a fresh parse of the plan file.
     */
    private synchronized BiblePlan getBiblePlan(int planId, String ari) {
        if (TextUtil.isEmpty(ari)) {
            return null;
        }

        if (bibleMap.containsKey(planId)) {
            List<List<BiblePlan>> studyBibleList = bibleMap.get(planId);
            if (!CollectionUtil.isEmpty(studyBibleList)) {
                for (List<BiblePlan> biblePlens : studyBibleList) {
                    if (biblePlens != null)
                        for (BiblePlan biblePlan : biblePlens) {
                            if (ari.equals(biblePlan.getAri())) {
                                biblePlan.setPlanId(planId);
                                return biblePlan;
                            }
                        }
                }
            }
        }


        BibleCard bibleCard = getBibleCardById(planId);
        if (bibleCard == null) {
            return null;
        }

        try {
            String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/book/" + bibleCard.getJsonFile());
            if (json == null)
                json = loadLocalJson(bibleCard);
            if (json == null) {
                return null;
            }
            Type type = new TypeToken<ArrayList<ArrayList<BiblePlan>>>() {
            }.getType();
            List<List<BiblePlan>> studyBibleList = GsonUtil.getInstance().fromJson(json, type);

            if (studyBibleList != null) {
                // The fresh parse replaces the plan's cached groups but, unlike initPlanGroup,
                // does not recount the total days.
                bibleMap.put(planId, studyBibleList);
            }

            if (!CollectionUtil.isEmpty(studyBibleList)) {
                for (List<BiblePlan> biblePlens : studyBibleList) {
                    if (biblePlens != null)
                        for (BiblePlan biblePlan : biblePlens) {
                            if (ari.equals(biblePlan.getAri())) {
                                biblePlan.setPlanId(planId);
                                return biblePlan;
                            }
                        }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lists plans that are in progress, started and not yet done, copying each plan's stored start
     * time onto its card for display.
     */
    public synchronized ArrayList<BaseCard> getAllChallengeCard() {
        ArrayList<BaseCard> bibleChallengeCardList = new ArrayList<>();
        for (BibleCard bibleCard : bibleCardList) {
            if (isStudyHasStart(bibleCard.getPlanId()) && !isStudyHasDone(bibleCard.getPlanId())) {
                bibleCard.setStartTime(getReadBibleHistory(bibleCard.getPlanId()).getStartTime());
                bibleChallengeCardList.add(bibleCard);
            }
        }
        return bibleChallengeCardList;
    }

    /**
     * Picks one random plan that is neither started nor done, avoiding the plan picked last time
     * when at least two are available, and remembers the pick.
     */
    public synchronized BaseCard getResultChallengeCard() {
        BaseCard card = null;
        ArrayList<Integer> recommendId = getRecommendId();

        if (CollectionUtil.isEmpty(recommendId)) {
            card = null;
        } else if (recommendId.size() == 1) {
            card = getBibleCardById(recommendId.get(0));
        } else {
            Collections.shuffle(recommendId);
            int id = recommendId.get(0);
            int lastId = Preferences.getInt("key_result_recommend_book_id", -1);
            // With two or more ids index 1 exists, and after the shuffle it differs from the last
            // pick whenever the ids are distinct.
            if (id == lastId) {
                id = recommendId.get(1);
            }
            Preferences.setInt("key_result_recommend_book_id", id);
            card = getBibleCardById(id);
        }
        return card;
    }

    public synchronized ArrayList<BibleCard> getAllStudyCard() {
        return bibleCardList;
    }

    /**
     * Lists every loaded plan whose studied days equal its total.
     */
    public synchronized ArrayList<BaseCard> getAllFinishCard() {
        ArrayList<BaseCard> finishCardList = new ArrayList<>();
        for (BibleCard bibleCard : bibleCardList) {
            if (isStudyHasDone(bibleCard.getPlanId())) {
                finishCardList.add(getBibleCardById(bibleCard.getPlanId()));
            }
        }
        return finishCardList;
    }

    /**
     * Loads favourites from preferences once; an empty or unparsable value leaves an empty list
     * instead of null.
     */
    private synchronized void initFavorite() {
        if (CollectionUtil.isEmpty(favoriteList)) {
            Type type = new TypeToken<ArrayList<BiblePlan>>() {
            }.getType();
            favoriteList = GsonUtil.getInstance().fromJson(Preferences.getString("key_favorite_bible_list", ""), type);
            if (CollectionUtil.isEmpty(favoriteList)) {
                favoriteList = new ArrayList<>();
            }
        }
    }

    public synchronized boolean isHasFavorite(String ari) {
        if (!TextUtil.isEmpty(ari)) {
            for (BiblePlan biblePlan : favoriteList) {
                if (ari.equals(biblePlan.getAri())) return true;
            }
        }

        return false;
    }

    /**
     * Moves the verse to the top of the favourites: any entry with the same reference is removed
     * first, then the plan entry looked up by ari is inserted at index 0.
     */
    public synchronized void saveFavorite(int planId, String ari) {
        if (TextUtil.isEmpty(ari)) {
            return;
        }

        for (BiblePlan biblePlan : favoriteList) {
            if (ari.equals(biblePlan.getAri())) {
                favoriteList.remove(biblePlan);
                // Breaking right after the removal leaves the loop before the iterator's next
                // step, which would otherwise throw ConcurrentModificationException.
                break;
            }
        }

        BiblePlan biblePlan = getBiblePlan(planId, ari);
        // The list is written to preferences only when the plan entry is found.
        if (biblePlan != null) {
            biblePlan.setPlanId(planId);
            favoriteList.add(0, biblePlan);
            Preferences.setString("key_favorite_bible_list", GsonUtil.getInstance().toJson(favoriteList));
        }

    }

    /**
     * Removes the first entry with this reference and always rewrites the stored list.
     */
    public synchronized void saveUnFavorite(String ari) {
        if (TextUtil.isEmpty(ari)) {
            return;
        }
        for (BiblePlan biblePlan : favoriteList) {
            if (ari.equals(biblePlan.getAri())) {
                favoriteList.remove(biblePlan);
                break;
            }
        }

        Preferences.setString("key_favorite_bible_list", GsonUtil.getInstance().toJson(favoriteList));

    }

    public synchronized ArrayList<BiblePlan> getAllFavorite() {
        return favoriteList;
    }

    /**
     * Returns up to two plan cards to recommend for today, keeping the day's picks stable in
     * preferences and topping them up when picked plans get started.
     */
    public synchronized ArrayList<BaseCard> getRecommendDailyCard(){
        recommendCard.clear();
        // When the verse manager already offers four daily cards, no plan cards are added.
        if (VerseManager.getInstance().getRecommendDailyCard().size() == 4){
            return recommendCard;
        }
        String json = Preferences.getString("key_recommend_bible");
        ArrayList<BibleCard> recommendList = GsonUtil.getInstance().fromJson(json, new TypeToken<ArrayList<BibleCard>>() {
        }.getType());
        if (recommendList == null){
            recommendList = new ArrayList<>();
        }
        // Fresh candidates: one non-pro and one pro card when both kinds exist, otherwise up to
        // two of whichever kind exists.
        ArrayList<BibleCard> newList = getRecommendCardBy();
        String currentTime = DateUtil.getTodayString();
        // Same day as the stored picks: started plans are dropped from them and the remainder is
        // reused or topped up.
        if (currentTime.equals(Preferences.get("key_recommend_bible_get_time"))){
            if (!CollectionUtil.isEmpty(recommendList)){
                Iterator<BibleCard> iterator = recommendList.iterator();
                while (iterator.hasNext()){
                    BibleCard card = iterator.next();
                    boolean hasStart = isStudyHasStart(card.getPlanId());
                    if (hasStart){
                        iterator.remove();
                    }
                }
                if (recommendList.size() == 0){
                    if (CollectionUtil.isEmpty(newList)){
                        return recommendCard;
                    }else {
                        recommendList.addAll(newList);
                        recommendCard.addAll(recommendList);
                        String listString = GsonUtil.getInstance().toJson(recommendList);
                        Preferences.setString("key_recommend_bible",listString);
                        return recommendCard;
                    }
                }else if (recommendList.size() == 1){
                    BibleCard keptCard = recommendList.get(0);
                    // Uses BibleCard.equals to keep the surviving card from being picked again.
                    if (newList.contains(keptCard)){
                        newList.remove(keptCard);
                    }
                    if (CollectionUtil.isEmpty(newList)){
                        recommendCard.addAll(recommendList);
                        String listString = GsonUtil.getInstance().toJson(recommendList);
                        Preferences.setString("key_recommend_bible",listString);
                        return recommendCard;
                    }else {
                        // If the kept card is pro, a candidate goes in front of it; otherwise
                        // index 1 is taken when present, which with mixed candidates is the pro
                        // card, so the pair keeps one of each kind.
                        if (keptCard.isProVersion()){
                            recommendList.add(0,newList.get(0));
                        }else {
                            if (newList.size() == 1){
                                recommendList.add(newList.get(0));
                            }else {
                                recommendList.add(newList.get(1));
                            }
                        }
                        recommendCard.addAll(recommendList);
                        String listString = GsonUtil.getInstance().toJson(recommendList);
                        Preferences.setString("key_recommend_bible",listString);
                        return recommendCard;
                    }
                }else if (recommendList.size() == 2){
                    recommendCard.addAll(recommendList);
                    String listString = GsonUtil.getInstance().toJson(recommendList);
                    Preferences.setString("key_recommend_bible",listString);
                    return recommendCard;
                }
            }
        }else {
            recommendList.clear();
            Preferences.setString("key_recommend_bible_get_time",currentTime);

            if (CollectionUtil.isEmpty(newList)){
                return recommendCard;
            }else {
                recommendList.addAll(newList);
                recommendCard.addAll(newList);
                String listString = GsonUtil.getInstance().toJson(recommendList);
                Preferences.setString("key_recommend_bible",listString);
                return recommendCard;
            }

        }
        return recommendCard;

    }




    /**
     * Ids of plans that are neither started nor done, in card weight order.
     */
    private  synchronized ArrayList<Integer> getRecommendId(){
        ArrayList<Integer> recommendList = new ArrayList<>();
        for (BibleCard bibleCard : bibleCardList) {
            boolean hasStart = isStudyHasStart(bibleCard.getPlanId());
            boolean hasDone = isStudyHasDone(bibleCard.getPlanId());
            if (!hasStart && !hasDone) {
                recommendList.add(bibleCard.getPlanId());
            }
    }
        return recommendList;

}



    /**
     * Cards that are not started, not done and not pro.
     */
    private  synchronized ArrayList<BibleCard> getRecommendCardExceptPro(){
        ArrayList<BibleCard> recommendList = new ArrayList<>();

        for (BibleCard bibleCard : bibleCardList) {
            boolean hasStart = isStudyHasStart(bibleCard.getPlanId());
            boolean hasDone = isStudyHasDone(bibleCard.getPlanId());
            if (!hasStart && !hasDone && !bibleCard.isProVersion()) {
                recommendList.add(bibleCard);
            }
        }
        return recommendList;

    }

    /**
     * Pro cards that are not started and not done.
     */
    private synchronized ArrayList<BibleCard> getRecommendProCard(){
        ArrayList<BibleCard> recommendList = new ArrayList<>();

        for (BibleCard bibleCard : bibleCardList) {
            boolean hasStart = isStudyHasStart(bibleCard.getPlanId());
            boolean hasDone = isStudyHasDone(bibleCard.getPlanId());
            if (bibleCard.isProVersion() && !hasStart && !hasDone) {
                recommendList.add(bibleCard);
            }
        }
        return recommendList;

    }

    /**
     * Up to two non-pro candidates chosen at random; with fewer than two, all of them in weight
     * order.
     */
    private  synchronized ArrayList<BibleCard> getTwoRecommendExceptPro(){
        ArrayList<BibleCard> recommendList = getRecommendCardExceptPro();

        ArrayList<BibleCard> temp = new ArrayList<>();
        if (recommendList.size() < 2){
            temp.addAll(recommendList);
        }else {
            Collections.shuffle(recommendList);
            List<BibleCard> twoCards = recommendList.subList(0,2);
            temp.addAll(twoCards);
        }
        return temp;

    }


    /**
     * Up to two pro candidates chosen at random; with fewer than two, all of them in weight order.
     */
    private synchronized ArrayList<BibleCard> getTwoRecommendPro(){
        ArrayList<BibleCard> proList = getRecommendProCard();
        ArrayList<BibleCard> temp = new ArrayList<>();
        if (proList.size() < 2){
            temp.addAll(proList);
        }else {
            Collections.shuffle(proList);
            List<BibleCard> twoPros = proList.subList(0,2);
            temp.addAll(twoPros);
        }
        return temp;
    }



    /**
     * Combines both pools: when each has a card the result is the first non-pro card then the
     * first pro card; otherwise it is the non-empty pool's list itself, or an empty list.
     */
    private synchronized ArrayList<BibleCard> getRecommendCardBy(){
        ArrayList<BibleCard> recommendList = new  ArrayList<>();
        recommendList.clear();
        ArrayList<BibleCard> exceptProList = getTwoRecommendExceptPro();
        ArrayList<BibleCard> proList = getTwoRecommendPro();
        if (CollectionUtil.isEmpty(exceptProList) && CollectionUtil.isEmpty(proList)){
            return recommendList;
        }else if (CollectionUtil.isEmpty(exceptProList) && !CollectionUtil.isEmpty(proList)){
            recommendList = proList;
            return recommendList;
        }else if (!CollectionUtil.isEmpty(exceptProList) && CollectionUtil.isEmpty(proList)){
            recommendList = exceptProList;
            return recommendList;
        }else {
            recommendList.add(exceptProList.get(0));
            recommendList.add(proList.get(0));
        }
        return recommendList;

    }

    /**
     * Plans tied to the given verse id that the user has not started; this method and
     * getRelatedPlan are not synchronized.
     */
    public ArrayList getNotStartRelatedPlan(int ari){
        ArrayList<BibleCard> relatedPlan = getRelatedPlan(ari);
        ArrayList<BibleCard> notStartPlan = new ArrayList<>();
        for (BibleCard bibleCard : relatedPlan){
            if (bibleCard == null){
                continue;
            }
            if (isStudyHasStart(bibleCard.getPlanId())){
                continue;
            }
            notStartPlan.add(bibleCard);
        }
        return notStartPlan;
    }

    /**
     * Uses each card's own isRelatedWithThis test; null cards are skipped.
     */
    private ArrayList<BibleCard> getRelatedPlan(int ari){
        ArrayList<BibleCard> relatedPlan = new ArrayList<>();
        if (!CollectionUtil.isEmpty(bibleCardList)){
            for (BibleCard bibleCard : bibleCardList){
                if (bibleCard == null){
                    continue;
                }
                if (bibleCard.isRelatedWithThis(ari)){
                    relatedPlan.add(bibleCard);
                }
            }
        }
        return relatedPlan;
    }


}
