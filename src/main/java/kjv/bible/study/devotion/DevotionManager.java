/*
 * Keeps the devotion catalogue, per-plan reading progress and the user's favourite devotion days,
 * all in one lazily created singleton. init() loads the devotion cards from client config or a
 * bundled asset, and every devotionId lookup goes through that card list to find the plan JSON
 * file. Plan lists are parsed on demand and cached in devotionMap, and each plan's day count is
 * written into its DevotionHistory. Histories are cached in historyMap and saved to Preferences as
 * JSON under a key built from devotionId and planId. The card queries (in progress, finished,
 * recommended) combine the catalogue with those histories.
 */
package kjv.bible.study.devotion;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.clientconfig.ClientConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionHistory;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.manager.BaseJsonConfigManager;
import kjv.bible.study.study.model.BaseCard;

public class DevotionManager extends BaseJsonConfigManager {
    /**
     * Singleton instance; volatile so that the double-checked locking in getInstance never hands
     * out a partly built object.
     */
    private static volatile DevotionManager devotionManager;

    /**
     * Cache of histories keyed by getStudyId, e.g. "3_2"; entries are added on first read and stay
     * for the life of the singleton.
     */
    private HashMap<String, DevotionHistory> historyMap;
    /**
     * Parsed plan lists per devotionId, filled lazily by initPlanGroup or getDevotionInfoList.
     */
    private HashMap<Integer, List<DevotionInfo>> devotionMap;
    private ArrayList<DevotionPlan> favoriteList;

    /**
     * Catalogue sorted by weight; it stays empty until init() runs, so every devotionId lookup
     * returns null before then.
     */
    private ArrayList<DevotionCard> devotionCardList;
    /**
     * Left null until initFavoriteIfNeed first loads the saved list; null means "not loaded yet",
     * not "no favourites".
     */
    private ArrayList<FavoriteDevotion> favorites = null;

    private DevotionManager() {
        historyMap = new HashMap<>();
        devotionMap = new HashMap<>();
        favoriteList = new ArrayList<>();
        devotionCardList = new ArrayList<>();
    }

    public static DevotionManager getInstance() {
        if (devotionManager == null) {
            synchronized (DevotionManager.class) {
                if (devotionManager == null) {
                    devotionManager = new DevotionManager();
                }
            }
        }
        return devotionManager;
    }

    /**
     * Cards must load first, because the plan and history lookups resolve a devotionId only
     * through devotionCardList.
     */
    public synchronized void init(){
        initDevotionCard();
        initFavoriteIfNeed();
    }

    /**
     * Returns the cached history, or else reads it from Preferences, e.g. key
     * "key_read_devotion_history_3_2" for devotion 3, plan 2. A missing or unparsable entry yields
     * a fresh history with only the studyId set, so the result is never null.
     */
    public synchronized DevotionHistory getDevotionHistory(int devotionId, int planId) {
        String studyId = getStudyId(devotionId, planId);
        DevotionHistory result;
        if (historyMap.containsKey(studyId)) {
            result = historyMap.get(studyId);
        } else {
            String history = Preferences.getString("key_read_devotion_history_" + studyId, "");
            result = GsonUtil.getInstance().fromJson(history, DevotionHistory.class);
            if (result == null) {
                result = new DevotionHistory();
                result.setStudyId(studyId);
            }
            // The history is cached before initPlanGroup runs, so the nested saveTotalDays ->
            // getDevotionHistory call finds this same object instead of re-entering this branch.
            historyMap.put(studyId, result);
            // 总天数未知时加载计划数据以写入总天数
            if (result.getTotalDays() <= 0) {
                initPlanGroup(devotionId);
            }
        }
        return result;
    }

    /**
     * Writes the whole history as JSON; a history with no studyId is ignored because it has no key
     * to be saved under.
     */
    public synchronized void saveDevotionHistory(DevotionHistory devotionHistory) {
        if (devotionHistory == null || TextUtil.isEmpty(devotionHistory.getStudyId()))
            return;
        String json = GsonUtil.getInstance().toJson(devotionHistory);
        Preferences.setString("key_read_devotion_history_" + devotionHistory.getStudyId(), json);
    }

    public synchronized int getHasStudyDays(int devotionId, int planId) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        return devotionHistory != null ? devotionHistory.getStudyDays() : 0;
    }

    /**
     * One-based number of the next day to read: with 4 days studied it returns 5.
     */
    public synchronized int getNextStudyDays(int devotionId, int planId) {
        return getHasStudyDays(devotionId, planId) + 1;
    }

    public synchronized int getTotalDays(int devotionId, int planId) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        return devotionHistory != null ? devotionHistory.getTotalDays() : 0;
    }

    /**
     * Counts as done when studied days equal the total: 10 of 10 is true and 9 of 10 is false.
     * With a total of 0 and nothing studied, the difference is also 0.
     */
    public synchronized boolean isStudyHasDone(int devotionId, int planId) {
        return getTotalDays(devotionId, planId) - getHasStudyDays(devotionId, planId) == 0;
    }

    /**
     * True only when the devotion has plans and every plan is done; an empty or missing plan list
     * gives false.
     */
    public synchronized boolean isStudyHasDone(int devotionId) {
        List<DevotionInfo> devotionList = getDevotionInfoList(devotionId);
        if (CollectionUtil.isEmpty(devotionList)) {
            return false;
        }
        for (DevotionInfo devotionInfo : devotionList) {
            boolean hasStudyDone = isStudyHasDone(devotionId, devotionInfo.getPlanId());
            if (!hasStudyDone) {
               return false;
            }
        }
      return  true;
    }

    /**
     * A plan counts as started if any day was studied or the start flag was set explicitly, for
     * example after opening day one without finishing it.
     */
    public synchronized boolean isStudyHasStart(int devotionId, int planId) {
        DevotionHistory history = getDevotionHistory(devotionId, planId);
        boolean isHasStart = false;
        if(history!=null){
          isHasStart = history.isHasStart();
        }
        return getHasStudyDays(devotionId, planId) > 0 || isHasStart;
    }

    /**
     * True as soon as any one plan of the devotion has started; with no plans it is false.
     */
    public synchronized boolean isStudyHasStart(int devotionId) {
        boolean result=false;
        List<DevotionInfo> devotionList = getDevotionInfoList(devotionId);
        if (CollectionUtil.isEmpty(devotionList)) {
            return false;
        }
        for (DevotionInfo devotionInfo : devotionList) {
            boolean hasStudy = isStudyHasStart(devotionId, devotionInfo.getPlanId());
            if (hasStudy) {
              return true;
            }
        }
        return result;
    }

    public synchronized boolean isDevotionAllDone(int devotionId) {
        List<DevotionInfo> list = getDevotionInfoList(devotionId);
        if(CollectionUtil.isEmpty(list)){
            return false;
        }
        for(DevotionInfo info:list){
            if(!isStudyHasDone(devotionId,info.getPlanId())){
                return false;
            }
        }
        return true;
    }

    public synchronized void saveHasStudyDays(int devotionId, int planId, int hasStudyDays) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        if (devotionHistory != null) {
            devotionHistory.setStudyDays(hasStudyDays);
            saveDevotionHistory(devotionHistory);
        }
    }

    /**
     * The start time is overwritten on every call, even when the flag is set to false, so the
     * earliest-start lookup sees the latest call.
     */
    public synchronized void saveStudyHasStart(int devotionId, int planId, boolean isHasStart) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        if (devotionHistory != null) {
            devotionHistory.setHasStart(isHasStart);
            devotionHistory.setStartTime(System.currentTimeMillis());
            saveDevotionHistory(devotionHistory);
        }
    }

    /**
     * Resets progress but keeps totalDays and startTime, so the plan length stays known after a
     * reset.
     */
    public synchronized void clearDevotionHistory(int devotionId, int planId) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        if (devotionHistory != null) {
            devotionHistory.setHasStart(false);
            devotionHistory.setStudyDays(0);
            devotionHistory.setReadBibleArray(null);
            saveDevotionHistory(devotionHistory);
        }
    }

    /**
     * Fraction from 0 to 1: 3 of 10 days gives 0.3. An unknown total (0 or less) gives 0 rather
     * than dividing by zero.
     */
    public synchronized float getHasStudyPercent(int devotionId, int planId) {
        int hasStudyDays = getHasStudyDays(devotionId, planId);
        int totalDays = getTotalDays(devotionId, planId);
        if (totalDays <= 0) {
            return 0;
        }
        return ((float)hasStudyDays) / (float)totalDays;
    }

    /**
     * Saves only when the day count changed, so repeated plan loads don't rewrite Preferences.
     */
    private synchronized void saveTotalDays(int devotionId, int planId, int totalDays) {
        DevotionHistory devotionHistory = getDevotionHistory(devotionId, planId);
        if (devotionHistory == null) {
            devotionHistory = new DevotionHistory();
            devotionHistory.setStudyId(getStudyId(devotionId, planId));
        }
        if (totalDays != devotionHistory.getTotalDays()) {
            devotionHistory.setTotalDays(totalDays);
            saveDevotionHistory(devotionHistory);
        }
    }

    private synchronized String getStudyId(int devotionId, int planId) {
        return devotionId + "_" + planId;
    }

    /**
     * Loads only once: a non-empty list returns at once. The remote "DevotionConfig" JSON is tried
     * first and the bundled asset is the fallback. A card is kept only when isFileExit accepts it.
     */
    private synchronized void initDevotionCard() {
        if (!CollectionUtil.isEmpty(devotionCardList)) {
            return;
        }
        String devotionCard = ClientConfigManager.getInstance().getJsonByString("DevotionConfig");
        if (TextUtil.isEmpty(devotionCard)) {
            devotionCard = GsonUtil.loadJSONFromAsset(App.mContext, "data/devotion/DevotionConfig.json");
        }
        Type type = new TypeToken<ArrayList<DevotionCard>>() {
        }.getType();
        devotionCardList = new ArrayList<>();
        ArrayList<DevotionCard> tmpList = GsonUtil.getInstance().fromJson(devotionCard, type);
        if (!CollectionUtil.isEmpty(tmpList)) {
            for (DevotionCard card : tmpList) {
                if (isFileExit(card)) {
                    devotionCardList.add(card);
                }
            }
            // 根据weight字段来排序，从大到小
            Collections.sort(devotionCardList, (t1, t2) -> t2.getWeight() - t1.getWeight());
        }

    }

    /**
     * Loads and caches one devotion's plans, then records each plan's length as its total days. It
     * returns quietly when the plans are already cached, the card is unknown, or no JSON can be
     * found or parsed.
     */
    private synchronized void initPlanGroup(int devotionId) {
        if (devotionMap.containsKey(devotionId)) {
            return;
        }
        DevotionCard devotionCard = getDevotionCardById(devotionId);
        if (devotionCard == null) {
            return;
        }
        String devotionListStr = GsonUtil.loadJSONFromAsset(App.mContext, "data/devotion/" + devotionCard.getJsonFile());
        // When the bundled asset is missing, the JSON comes from loadLocalJson for the card.
        if (devotionListStr == null) {
            devotionListStr = loadLocalJson(devotionCard);
        }
        if (devotionListStr == null) {
            return;
        }
        Type type = new TypeToken<ArrayList<DevotionInfo>>() {
        }.getType();
        List<DevotionInfo> list = GsonUtil.getInstance().fromJson(devotionListStr, type);
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        devotionMap.put(devotionId, list);
        // Each plan gets its owning devotionId, and a plan with 7 day lists gets totalDays 7.
        for (DevotionInfo devotionInfo : list) {
            devotionInfo.setDevotionId(devotionId);
            if (!CollectionUtil.isEmpty(devotionInfo.getPlanList())) {
                saveTotalDays(devotionId, devotionInfo.getPlanId(), devotionInfo.getPlanList().size());
            }
        }
    }

    public synchronized DevotionCard getDevotionCardById(int devotionId) {
        for (DevotionCard card : devotionCardList) {
            if (card.getDevotionId() == devotionId) {
                return card;
            }
        }
        return null;
    }

    /**
     * Same loading as initPlanGroup, but it returns the list. An unknown card or JSON that parses
     * to nothing gives null, while missing JSON gives an empty list, so callers must handle both.
     */
    public synchronized List<DevotionInfo> getDevotionInfoList(int devotionId) {
        if (devotionMap.containsKey(devotionId)) {
            List<DevotionInfo> list = devotionMap.get(devotionId);
            if (!CollectionUtil.isEmpty(list)) {
                return list;
            }
        }

        DevotionCard devotionCard = getDevotionCardById(devotionId);
        if (devotionCard == null) {
            return null;
        }
        String devotionListStr = GsonUtil.loadJSONFromAsset(App.mContext, "data/devotion/" + devotionCard.getJsonFile());
        if (TextUtil.isEmpty(devotionListStr)) {
            devotionListStr = loadLocalJson(devotionCard);
        }

        if (TextUtil.isEmpty(devotionListStr)) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<DevotionInfo>>() {
        }.getType();
        List<DevotionInfo> list = GsonUtil.getInstance().fromJson(devotionListStr, type);
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        devotionMap.put(devotionId, list);
        for (DevotionInfo devotionInfo : list) {
            devotionInfo.setDevotionId(devotionId);
            if (!CollectionUtil.isEmpty(devotionInfo.getPlanList())) {
                saveTotalDays(devotionId, devotionInfo.getPlanId(), devotionInfo.getPlanList().size());
            }
        }
        return list;
    }

    /**
     * An unknown devotion is reported as not pro.
     */
    public synchronized boolean isProVersion(int devotionId) {
        DevotionCard tempCard = getDevotionCardById(devotionId);
        if (tempCard == null) {
            return false;
        }
        return tempCard.isProVersion();
    }

    /**
     * Linear search by planId through the plan list. The owning devotionId is set again on the
     * match before it is returned.
     */
    public synchronized DevotionInfo getDevotionInfo(int devotionId, int planId) {
        List<DevotionInfo> list = getDevotionInfoList(devotionId);
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        for (DevotionInfo info : list) {
            if (info.getPlanId() == planId) {
                info.setDevotionId(devotionId);
                return info;
            }
        }
        return null;
    }

    /**
     * theDays is a zero-based day index: for a 7-day plan, 0 to 6 return that day's readings and 7
     * or more return null. Each entry is stamped with its devotion and plan ids before return.
     */
    public synchronized List<DevotionPlan> getDevotionPlanList(int devotionId, int planId, int theDays) {
        DevotionInfo devotionInfo = getDevotionInfo(devotionId, planId);
        if (devotionInfo == null) {
            return null;
        }
        if (CollectionUtil.isEmpty(devotionInfo.getPlanList())) {
            return null;
        }
        if (devotionInfo.getPlanList().size() <= theDays) {
            return null;
        }
        List<DevotionPlan> tmpList = devotionInfo.getPlanList().get(theDays);
        if (CollectionUtil.isEmpty(tmpList)) {
            return null;
        }
        for (DevotionPlan plan : tmpList) {
            plan.setDevotionId(devotionId);
            plan.setPlanId(planId);
        }
        return tmpList;
    }

    /**
     * Stamps ids on every entry of every day, skipping empty days, and returns the DevotionInfo's
     * own nested list rather than a new one.
     */
    public synchronized List<List<DevotionPlan>> getDevotionPlanList(int devotionId, int planId) {
        DevotionInfo devotionInfo = getDevotionInfo(devotionId, planId);
        if (devotionInfo == null) {
            return null;
        }
        if (CollectionUtil.isEmpty(devotionInfo.getPlanList())) {
            return null;
        }
        for (List<DevotionPlan> list : devotionInfo.getPlanList()) {
            if (CollectionUtil.isEmpty(list)) {
                continue;
            }
            for (DevotionPlan plan : list) {
                plan.setDevotionId(devotionId);
                plan.setPlanId(planId);
            }
        }
        return devotionInfo.getPlanList();
    }

    /**
     * Like the per-day lookup above, but the entries are not stamped with ids.
     */
    public synchronized List<DevotionPlan> getDevotionPlan(int devotionId, int planId, int day) {
        DevotionInfo devotionInfo = getDevotionInfo(devotionId, planId);
        if (devotionInfo == null) {
            return null;
        }
        if (CollectionUtil.isEmpty(devotionInfo.getPlanList())) {
            return null;
        }
        List<List<DevotionPlan>> planList = devotionInfo.getPlanList();
        if (day < planList.size()) {
            return planList.get(day);
        } else {
            return null;
        }
    }

    /**
     * Earliest non-zero start time across the devotion's plans: start times 500, 0 and 300 give
     * 300. If no plan has a start time it is 0.
     */
    private synchronized long getDevotionStartTime(int devotionId) {
        List<DevotionInfo> list = getDevotionInfoList(devotionId);
        if (CollectionUtil.isEmpty(list)) {
            return 0;
        }
        long startTime = 0;
        for (DevotionInfo info : list) {
            DevotionHistory devotionHistory = getDevotionHistory(devotionId, info.getPlanId());
            if (devotionHistory.getStartTime() == 0) {
                continue;
            }

            if (startTime == 0) {
                startTime = devotionHistory.getStartTime();
                continue;
            }

            if (startTime >= devotionHistory.getStartTime()) {
                startTime = devotionHistory.getStartTime();
            }
        }

        return startTime;
    }

    /**
     * Devotions that have started but are not finished in every plan. Each returned card gets its
     * earliest plan start time written onto it.
     */
    public synchronized ArrayList<DevotionCard> getAllChallengeCard() {
        ArrayList<DevotionCard> result = new ArrayList<>();
        for (DevotionCard devotionCard : devotionCardList) {
            if (isStudyHasStart(devotionCard.getDevotionId()) && !isDevotionAllDone(devotionCard.getDevotionId())) {
                devotionCard.setStartTime(getDevotionStartTime(devotionCard.getDevotionId()));
                result.add(devotionCard);
            }
        }
        return result;
    }

    /**
     * Collects the started-but-unfinished plans (DevotionInfo entries) of every in-progress
     * devotion. Null when no devotion is in progress, otherwise a list that may still be empty.
     */
    public synchronized List<BaseCard> getAllInProgressCard() {
        List<BaseCard> result = new ArrayList<>();
        List<DevotionCard> tmpList = getAllChallengeCard();

        if (CollectionUtil.isEmpty(tmpList)) {
            return null;
        }

        for (int i = 0; i < tmpList.size(); i++) {
            List<DevotionInfo> lsit = getDevotionInfoList(tmpList.get(i).getDevotionId());
            for (int j = 0; j < lsit.size(); j++) {
                boolean studyHasStart = isStudyHasStart(lsit.get(j).getDevotionId(), lsit.get(j).getPlanId());
                boolean studyHasDone = isStudyHasDone(lsit.get(j).getDevotionId(), lsit.get(j).getPlanId());
                if (studyHasStart && !studyHasDone) {
                    result.add(lsit.get(j));
                }
            }

        }
        return result;
    }

    /**
     * Returns the catalogue field itself, so callers see and affect the same list.
     */
    public synchronized ArrayList<DevotionCard> getAllStudyCard() {
        return devotionCardList;
    }

    public synchronized List<BaseCard> getAllFinishCard() {
        List<BaseCard> allFinish = new ArrayList<>();
        // Devotions returned by getAllChallengeCard are scanned, together with started devotions
        // that are done in every plan.
        List<DevotionCard> tempChanllengeList = getAllChallengeCard();
        for (DevotionCard devotionCard : devotionCardList) {
            if (isStudyHasStart(devotionCard.getDevotionId()) && isDevotionAllDone(devotionCard.getDevotionId())) {
                tempChanllengeList.add(devotionCard);
            }
        }
        if (CollectionUtil.isEmpty(tempChanllengeList)) {
            return allFinish;
        }

        // Only the plans that are done are added, whether or not their devotion is fully finished.
        for (int i = 0; i < tempChanllengeList.size(); i++) {
            List<DevotionInfo> lsit = getDevotionInfoList(tempChanllengeList.get(i).getDevotionId());
            for (int j = 0; j < lsit.size(); j++) {
                boolean studyHasDone = isStudyHasDone(lsit.get(j).getDevotionId(), lsit.get(j).getPlanId());
                if (studyHasDone) {
                    allFinish.add(lsit.get(j));
                }
            }
        }
        return allFinish;
    }

    /**
     * Picks a random devotion that hasn't started yet. Shuffling a new list leaves the catalogue
     * order alone, and the result is null when every devotion has started.
     */
    public synchronized BaseCard getReusltChallengeCard() {
        ArrayList<DevotionCard> list = getAllRecommendCard();
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        Collections.shuffle(list);
        return list.get(0);
    }

    /**
     * A devotion that hasn't started has 0 studied days. It is still excluded when isStudyHasDone
     * returns true for it.
     */
    private synchronized ArrayList<DevotionCard> getAllRecommendCard() {
        ArrayList<DevotionCard> result = new ArrayList<>();
        for (DevotionCard devotionCard : devotionCardList) {
            boolean studyHasStart = isStudyHasStart(devotionCard.getDevotionId());
            boolean studyHasDone = isStudyHasDone(devotionCard.getDevotionId());
            if (!studyHasStart && !studyHasDone) {
                result.add(devotionCard);
            }
        }
        return result;
    }

    /**
     * Loads the favourites once from the "devotionFavoriteList" JSON array. An empty string, a
     * null parse result or a parse exception all give an empty list, so the methods below can use
     * favorites without a null check.
     */
    private void initFavoriteIfNeed(){
        if(favorites == null){
            String str=Preferences.getString("devotionFavoriteList","[]");
            if(TextUtil.isEmpty(str)){
                favorites = new ArrayList<>();
            } else {
                try {
                    favorites = GsonUtil.fromJson(str,new TypeToken<ArrayList<FavoriteDevotion>>(){}.getType());
                    if(favorites == null){
                      favorites = new ArrayList<>();
                    }
                } catch (Exception e){
                    favorites = new ArrayList<>();
                }
            }

        }
    }

    /**
     * Lookup uses FavoriteDevotion.equals, so any instance with the same devotion, plan and day
     * matches.
     */
    public boolean isFavorite(int devotionId,int planId,int day){
        initFavoriteIfNeed();
       FavoriteDevotion favoriteDevotion = new FavoriteDevotion(devotionId,planId,day);
        return favorites.contains(favoriteDevotion);
    }

    /**
     * Removes the matching entry and saves the whole list again.
     */
    public void unFavorite(int devotionId,int planId,int day) {
        initFavoriteIfNeed();
        FavoriteDevotion favoriteDevotion = new FavoriteDevotion(devotionId,planId,day);
        favorites.remove(favoriteDevotion);
        final String resListStr = GsonUtil.toJson(favorites);
        Preferences.setString("devotionFavoriteList",resListStr);

    }
    /**
     * Adds the day only when it is not already present, so no duplicates are stored. The full list
     * is saved on every call.
     */
    public void favorite(int devotionId,int planId,int day){
        initFavoriteIfNeed();
        FavoriteDevotion favoriteDevotion = new FavoriteDevotion(devotionId,planId,day);
        if(!favorites.contains(favoriteDevotion)) {
            favorites.add(favoriteDevotion);
        }
        final String resListStr = GsonUtil.toJson(favorites);
        Preferences.setString("devotionFavoriteList",resListStr);

    }

    /**
     * Returns the live cached list; changes to it are only saved by the next favorite or
     * unFavorite call.
     */
    public ArrayList<FavoriteDevotion> getAllFavorite(){
        initFavoriteIfNeed();
        return favorites;
    }


    /**
     * Identifies one favourited day by devotion, plan and day index. It is serialized as a JSON
     * object with these three fields.
     */
    public static class FavoriteDevotion{
        private int devotionId;
        private int planId;
        private int day;

        public FavoriteDevotion(int devotionId, int planId, int day) {
            this.devotionId = devotionId;
            this.planId = planId;
            this.day = day;
        }

        /**
         * Equal when all three ids match; contains and remove in the outer class depend on this.
         */
        public boolean equals(Object object) {
            boolean result =false;
            if(object instanceof  FavoriteDevotion) {
                FavoriteDevotion f = (FavoriteDevotion) object;
                result = f.devotionId == this.devotionId && f.planId == this.planId && f.day == this.day;
            }
            return result;
        }

        public int getDevotionId() {
            return devotionId;
        }

        public int getPlanId() {
            return planId;
        }

        public int getDay() {
            return day;
        }

    }
}
