/*
 * Keeps the daily morning and night audio readings. A process-wide instance loads the card list
 * from client config or a bundled asset, loads each card's reading list, and records a start date
 * on first run. The day offset from that start date to today selects the current entry, and the
 * same offset drives the red dot and the pushed-history list. Read state is a set of audio-info
 * ids saved as JSON, while per-card progress lives in AudioHistory objects cached in memory and
 * saved under one key per audio id.
 */
package kjv.bible.study.audio;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.clientconfig.ClientConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kjv.bible.study.audio.model.AudioCard;
import kjv.bible.study.audio.model.AudioHistory;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.base.App;
import kjv.bible.study.manager.BaseJsonConfigManager;

/**
 * 每日读经管理类
 */
public class AudioManager extends BaseJsonConfigManager {
    /**
     * Prefix only; the audio id is appended, so each card's history has its own preference entry.
     */
    private static String KEY_READ_AUDIO_HISTORY = "key_read_audio_history_";
    private static String KEY_READ_AUDIO_LIST = "key_read_audio_list";
    private static String KEY_READ_AUDIO_INIT_DATE = "key_read_audio_init_date";

    /**
     * Cache of histories by audio id, filled on first lookup so later reads skip JSON parsing.
     */
    private HashMap<Integer, AudioHistory> historyMap = new HashMap<>();
    private ArrayList<AudioCard> audioCardList = new ArrayList<>();
    private ArrayList<AudioInfo> morningAudioList = new ArrayList<>();
    private ArrayList<AudioInfo> nightAudioList = new ArrayList<>();
    /**
     * Ids of audio entries the user has opened; rewritten to preferences on every add.
     */
    private HashSet<String> readSet = new HashSet<>();
    /**
     * volatile pairs with the double-checked locking in getInstance so another thread cannot see a
     * partly constructed instance.
     */
    private static volatile AudioManager instance;

    private AudioManager() {
        init();
    }

    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        // The start date is written only when no value is saved yet, so the day offset keeps
        // counting from first use across launches.
        if (!Preferences.contains(KEY_READ_AUDIO_INIT_DATE)) {
            Preferences.setString(KEY_READ_AUDIO_INIT_DATE, DateUtil.getTodayString());
        }
        initStudyCard();
        initHasReadList();
    }

    public AudioInfo getNextMorningAudioInfo() {
        try {
            // Day offset from the start date: 0 on the first day, 5 on the sixth. Once the offset
            // reaches the list size no reading is returned, and a parse failure also yields null.
            int new1Position = DateUtil.daysBetween(Preferences.getString(KEY_READ_AUDIO_INIT_DATE), DateUtil.getTodayString());
            if(new1Position < 0){
                return null;//表示读经结束
            }
            if (morningAudioList.size() > new1Position) {
                return morningAudioList.get(new1Position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AudioInfo getNextNightAudioInfo() {
        try {
            // Same offset as the morning lookup, applied to the night list, so both advance
            // together.
            int new2Position = DateUtil.daysBetween(Preferences.getString(KEY_READ_AUDIO_INIT_DATE), DateUtil.getTodayString());
            if(new2Position<0){
                return null;//表示读经结束
            }
            if (nightAudioList.size() > new2Position) {
                return nightAudioList.get(new2Position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 如果有两条读经没看，显示小红点
     * @return  true:显示红点；false，不显示小红点
     */
    public boolean isShouldShowRedDot() {
        try {
            int position = DateUtil.daysBetween(Preferences.getString(KEY_READ_AUDIO_INIT_DATE), DateUtil.getTodayString());
            if(position < 0){
                return false;//表示读经结束
            }

            // Requires both lists to have an entry for today; the dot shows only when neither of
            // today's two readings is in the read set, so opening either one clears it.
            if ((nightAudioList.size() > position) && (morningAudioList.size() > position)) {
                boolean isRead1 = AudioManager.getInstance().isHasReadPushAudio(morningAudioList.get(position).getAudioInfoId());
                boolean isRead2 = AudioManager.getInstance().isHasReadPushAudio(nightAudioList.get(position).getAudioInfoId());
                if((!isRead1)&&(!isRead2)){
                    return  true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public  List<AudioInfo> getPushedAudioList(){
        List<AudioInfo> list = new ArrayList<>();
        try {
            int position = DateUtil.daysBetween(Preferences.getString(KEY_READ_AUDIO_INIT_DATE), DateUtil.getTodayString());
            if(position < 0){
                return null;//表示读经结束
            }
            long day = 1000L * 60 * 60 * 24;
            AudioInfo audioInfo;
            // Walks from today back to day 0, adding night before morning for each day. Example:
            // offset 2 yields night2, morning2, night1, morning1, night0, morning0, dated now, now
            // minus one day and now minus two days. The dates are written onto the same AudioInfo
            // objects held in the lists.
            for (int index = position; index >= 0; index--) {
                if (nightAudioList.size() > index) {
                    audioInfo = nightAudioList.get(index);
                    audioInfo.setPushDate(System.currentTimeMillis() - (position - index) * day);
                    list.add(audioInfo);
                }

                if (morningAudioList.size() > index) {
                    audioInfo = morningAudioList.get(index);
                    audioInfo.setPushDate(System.currentTimeMillis() - (position - index) * day);
                    list.add(audioInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during the walk returns whatever was collected so far, while a negative
        // offset returns null instead of an empty list.
        return list;
    }

    public void saveHasStudyAudio(AudioInfo audioInfo) {
        // Only infos with a positive audio id are stored, matching the rule saveAudioHistory
        // applies before writing.
        if (audioInfo != null && audioInfo.getAudioId() > 0) {
            AudioHistory history = getAudioHistory(audioInfo.getAudioId());
            if (history.getPushAudioArray() == null) {
                history.setPushAudioArray(new ArrayList<>());
            }
            audioInfo.setPushDate(System.currentTimeMillis());
            // Newest first; studyDays equals the array size, so saving the same info twice counts
            // two days. The start time is set on the first save only.
            history.getPushAudioArray().add(0, audioInfo);
            history.setStudyDays(history.getPushAudioArray().size());
            if (!history.isHasStart()) {
                history.setHasStart(true);
                history.setStartTime(System.currentTimeMillis());
            }
            saveAudioHistory(history);
        }
    }

    public void saveHasReadPushAudio(String id) {
        readSet.add(id);
        // The whole set is serialized on each call; a repeated id leaves the set unchanged but
        // still rewrites the preference.
        Preferences.setString(KEY_READ_AUDIO_LIST, GsonUtil.getInstance().toJson(readSet));

    }

    public boolean isHasReadPushAudio(String id) {
        return readSet.contains(id);
    }

    private AudioHistory getAudioHistory(int id) {
        AudioHistory study;
        if (historyMap.containsKey(id)) {
            study = historyMap.get(id);
        } else {
            String json = Preferences.getString(KEY_READ_AUDIO_HISTORY + id, "");
            // An empty or missing entry parses to null, so a fresh history with this id is
            // created.
            study = GsonUtil.getInstance().fromJson(json, AudioHistory.class);
            if (study == null) {
                study = new AudioHistory();
                study.setAudioId(id);
            }
            historyMap.put(id, study);
            // Total days default to the matching list's size and are saved at once; an id that is
            // neither morning nor night keeps 0 and is saved again each time it is first loaded.
            if (study.getTotalDays() <= 0) {
                if (id == AudioCard.AUDIO_ID_MORNING) {
                    study.setTotalDays((morningAudioList.size()));
                } else if (id == AudioCard.AUDIO_ID_NIGHT) {
                    study.setTotalDays((nightAudioList.size()));
                }
                saveAudioHistory(study);
            }
        }
        return study;
    }

    private void saveAudioHistory(AudioHistory history) {
        if (history != null && history.getAudioId() > 0) {
            String json = GsonUtil.getInstance().toJson(history);
            Preferences.setString(KEY_READ_AUDIO_HISTORY + history.getAudioId(), json);
        }
    }

    public AudioInfo getPushedAudioInfo(int audioId, String audioInfoId) {
        AudioInfo info = null;
        // Linear search in the list chosen by audioId; returns null for an empty info id, an audio
        // id other than morning or night, or no match.
        if (audioId > 0 && !TextUtil.isEmpty(audioInfoId)) {
            if (audioId == AudioCard.AUDIO_ID_MORNING) {
                for (AudioInfo tempInfo : morningAudioList) {
                    if (audioInfoId.equals(tempInfo.getAudioInfoId())) {
                        info = tempInfo;
                        break;
                    }
                }
            } else if (audioId == AudioCard.AUDIO_ID_NIGHT) {
                for (AudioInfo tempInfo : nightAudioList) {
                    if (audioInfoId.equals(tempInfo.getAudioInfoId())) {
                        info = tempInfo;
                        break;
                    }
                }
            }
        }
        return info;
    }

    private void initStudyCard() {
        if (CollectionUtil.isEmpty(audioCardList)) {
            // Client config takes priority; the bundled asset is read only when it returns null.
            String json = ClientConfigManager.getInstance().getJsonByString("AudioConfig");
            if (json == null) {
                json = GsonUtil.loadJSONFromAsset(App.mContext, "data/audio/AudioConfig.json");
            }
            Type listType = new TypeToken<ArrayList<AudioCard>>() {
            }.getType();
            audioCardList = new ArrayList<>();
            ArrayList<AudioCard> tmpList;
            try {
                tmpList = GsonUtil.getInstance().fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure leaves the card list and both reading lists empty, so the
                // morning and night lookups return null.
                return;
            }
            if (!CollectionUtil.isEmpty(tmpList)) {
                for (AudioCard card : tmpList) {
                    if (AudioCard.AUDIO_ID_MORNING == card.getAudioId()) {
                        // Each card's reading list is loaded as the card is seen; a card with
                        // another id is kept in the card list without readings. The list ends up
                        // sorted by weight, highest first.
                        initMorningAudioInfo(card);
                    } else if (AudioCard.AUDIO_ID_NIGHT == card.getAudioId()) {
                        initNightAudioInfo(card);
                    }
                    audioCardList.add(card);
                }
            }
            Collections.sort(audioCardList, (o1, o2) -> o2.getWeight() - o1.getWeight());
        }
    }

    private void initMorningAudioInfo(AudioCard card) {
        // Loads only once: a non-empty list or a null card skips the work.
        if (CollectionUtil.isEmpty(morningAudioList) && card != null) {
            Type listType = new TypeToken<ArrayList<AudioInfo>>() {
            }.getType();
            // When isFileExit(card) is false nothing is parsed and the list stays empty.
            if (isFileExit(card)) {
                String json = loadLocalJson(card);
                try {
                    if (TextUtil.isEmpty(json)) {
                        // A blank locally loaded JSON falls back to the bundled file named by the
                        // card.
                        json = GsonUtil.loadJSONFromAsset(App.mContext, "data/audio/" + card.getJsonFile());
                    }
                    if(TextUtil.isEmpty(json)){
                        // Returning here skips the tagging loop below and leaves the list empty.
                        return;
                    }
                    morningAudioList = GsonUtil.getInstance().fromJson(json, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CollectionUtil.isEmpty(morningAudioList)) {
                morningAudioList = new ArrayList<>();
            }
            // Every entry is stamped with the morning id, so saveHasStudyAudio files it under the
            // morning history.
            for(AudioInfo info :morningAudioList){
                info.setAudioId(AudioCard.AUDIO_ID_MORNING);
            }
        }
    }

    private void initNightAudioInfo(AudioCard card) {
        // Mirrors the morning loader, filling and tagging the night list instead.
        if (CollectionUtil.isEmpty(nightAudioList) && card != null) {
            Type listType = new TypeToken<ArrayList<AudioInfo>>() {
            }.getType();
            if (isFileExit(card)) {
                String json = loadLocalJson(card);
                try {
                    if (TextUtil.isEmpty(json)) {
                        json = GsonUtil.loadJSONFromAsset(App.mContext, "data/audio/" + card.getJsonFile());
                    }
                    if(TextUtil.isEmpty(json)){
                        return;
                    }
                    nightAudioList = GsonUtil.getInstance().fromJson(json, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CollectionUtil.isEmpty(nightAudioList)) {
                nightAudioList = new ArrayList<>();
            }
            for(AudioInfo info : nightAudioList){
                info.setAudioId(AudioCard.AUDIO_ID_NIGHT);
            }
        }
    }

    private void initHasReadList() {
        if (CollectionUtil.isEmpty(readSet)) {
            Type listType = new TypeToken<HashSet<String>>() {
            }.getType();
            // A missing preference reads as an empty string, which parses to null and is replaced
            // by an empty set.
            readSet = GsonUtil.getInstance().fromJson(Preferences.getString(KEY_READ_AUDIO_LIST, ""), listType);
            if (CollectionUtil.isEmpty(readSet)) {
                readSet = new HashSet<>();
            }
        }
    }
}
