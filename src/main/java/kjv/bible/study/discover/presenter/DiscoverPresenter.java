/*
 * Builds the Discover screen's list of groups and hands it to the view. getDiscoverModelList
 * assembles the list in a fixed order: a recommended group parsed from client config JSON, then
 * the verse, book, devotion and game groups, then a standalone FunctionCard entry. loadDiscover
 * shows a list already cached in App once, or else runs DiscoverTask through ExecuteTaskManager.
 * The task's doTask refills its own list, and the callback passes that list to the view. onDestroy
 * removes the task from ExecuteTaskManager.
 */
package kjv.bible.study.discover.presenter;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.clientconfig.ClientConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.base.ExecuteTask;
import kjv.bible.study.base.ExecuteTaskManager;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.discover.contract.DiscoverContract;
import kjv.bible.study.discover.model.DiscoverCard;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.quiz.model.QuizCard;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;

public class DiscoverPresenter implements DiscoverContract.Presenter {

    private DiscoverContract.View mView;
    /**
     * One task per presenter, reused for every load, so its list lasts between runs.
     */
    private DiscoverTask discoverTask;

    public DiscoverPresenter(DiscoverContract.View view) {
        mView = view;
        discoverTask = new DiscoverTask();
    }

    @Override
    public void onDestroy() {
        ExecuteTaskManager.getInstance().removeExecuteTask(discoverTask);
    }

    @Override
    public void loadDiscover() {
        // The cached App list is used only when it has items and this task has produced nothing
        // yet. The cache is cleared after it is shown, so every later call runs the task.
        if (!CollectionUtil.isEmpty(App.getDiscoverModelList()) && CollectionUtil.isEmpty(discoverTask.discoverModels)) {
            mView.showDiscover(App.getDiscoverModelList());
            App.getDiscoverModelList().clear();
        } else {
            // The callback reads the task's list, which doTask has just refilled.
            ExecuteTaskManager.getInstance().getData(discoverTask, task -> mView.showDiscover(discoverTask.discoverModels));
        }
    }

    private static class DiscoverTask extends ExecuteTask {

        ArrayList<DiscoverModel> discoverModels = new ArrayList<>();

        DiscoverTask() {
        }

        @Override
        public ExecuteTask doTask() {
            // Clearing first makes each run replace the earlier result instead of adding to it.
            discoverModels.clear();
            discoverModels.addAll(getDiscoverModelList());
            return this;
        }
    }

    public static List<DiscoverModel> getDiscoverModelList() {
        ArrayList<DiscoverModel> listGroup = new ArrayList<>();
        // The remote config value takes priority, and the bundled asset is read only when it is
        // empty.
        String json = ClientConfigManager.getInstance().getJsonByString("DiscoverConfigV2");
        if (TextUtil.isEmpty(json)){
            json = GsonUtil.loadJSONFromAsset(App.mContext, "data/recommend/DiscoverConfig.json");
        }
        if (!TextUtil.isEmpty(json)) {
            Type type = new TypeToken<ArrayList<FunctionCard>>() {
            }.getType();
            ArrayList<FunctionCard> mListFunction = (ArrayList<FunctionCard>) GsonUtil.fromJson(json, type);

            // If the JSON yields no cards, the recommended group is left out entirely.
            if (!CollectionUtil.isEmpty(mListFunction)) {
                // This check comes before trimming, so if trimming removes every card the group is
                // still added with a null recommendAdapter.
                formateFunctionCards(mListFunction);

                ArrayList<DiscoverModel> listRecommend = new ArrayList<>();
                for (FunctionCard functionCard : mListFunction) {
                    listRecommend.add(new DiscoverModel(functionCard, 1));
                }
                DiscoverCard groupOne = new DiscoverCard();
                groupOne.setListRecommend(listRecommend);
                groupOne.setGroupTitle(App.mContext.getString(R.string.recommended));
                listGroup.add(new DiscoverModel(groupOne, 4));
            }
        }

        //verse by verse
        ArrayList<DiscoverModel> listVerse = new ArrayList<>();
        // The verse, book and devotion groups are always added, even when their manager returns no
        // cards, in which case their adapters stay null.
        for (StudyCard studyCard : VerseManager.getInstance().getAllStudyCard()) {
            listVerse.add(new DiscoverModel(studyCard, 2));
        }
        DiscoverCard groupTwo = new DiscoverCard();
        groupTwo.setListVerse(listVerse);
        groupTwo.setGroupIconRes(R.drawable.ic_study_verse);
        groupTwo.setGroupTitle(App.mContext.getString(R.string.discover_verse_title));
        listGroup.add(new DiscoverModel(groupTwo, 5));

        //book by book
        ArrayList<DiscoverModel> listBible = new ArrayList<>();
        for (BibleCard bibleCard : BookManager.getInstance().getAllStudyCard()) {
            listBible.add(new DiscoverModel(bibleCard, 3));
        }
        DiscoverCard groupThree = new DiscoverCard();
        groupThree.setGroupTitle(App.mContext.getString(R.string.discover_book_title));
        groupThree.setListBible(listBible);
        groupThree.setGroupIconRes(R.drawable.ic_study_bible);
        listGroup.add(new DiscoverModel(groupThree, 6));

        //devotion
        ArrayList<DiscoverModel> listDevotion = new ArrayList<>();
        for (DevotionCard devotionCard : DevotionManager.getInstance().getAllStudyCard()) {
            listDevotion.add(new DiscoverModel(devotionCard, 16));
        }

        DiscoverCard groupDevotion = new DiscoverCard();
        groupDevotion.setGroupTitle(App.mContext.getString(R.string.discover_devotion_title));
        groupDevotion.setListDevotion(listDevotion);

        listGroup.add(new DiscoverModel(groupDevotion, 17));

        // game content
        DiscoverCard groupFour = new DiscoverCard();
        groupFour.setGroupTitle(App.mContext.getString(R.string.discover_game_title));
        ArrayList<DiscoverModel> models = new ArrayList<DiscoverModel>();
        // The game group always holds exactly one QuizCard.
        QuizCard quizCard = new QuizCard();

        models.add(new DiscoverModel(quizCard, 8));

        groupFour.setListOtherDiscover(models);
        listGroup.add(new DiscoverModel(groupFour, 9));

        // The last entry is a blank FunctionCard placed outside any group.
        listGroup.add(new DiscoverModel(new FunctionCard(), 7));

        return listGroup;
    }


    //格式化列表，缩减至3项
    private static void formateFunctionCards(ArrayList<FunctionCard> list) {
        // Works in place: drops cards with unsupported actions, drops the pro purchase card for
        // VIP users, sorts the rest by weight and keeps the first three.
        if (!CollectionUtil.isEmpty(list)) {
            // Walking backwards lets remove(i) run without shifting the items still to be visited.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!isSupposeThisPosition(list.get(i))) {
                    list.remove(i);
                } else {
                    // 如果是 action_open_pro_purchase_page 这个位置，但是用户已经是高级用户了，那么移除这个选项
                    if ("action_open_pro_purchase_page".equals(list.get(i).action)) {
                        if (VIPManager.getInstance().isVIP()) {
                            list.remove(i);
                        }
                    }
                }
            }
            if (!CollectionUtil.isEmpty(list)) {
                // 排序
                Collections.sort(list, (o1, o2) -> (!Preferences.contains("isHasFinishADayPlan")) ? (o1.weight - o2.weight) : (o1.weightAfterFinishAPlan - o2.weightAfterFinishAPlan));
                if (list.size() > 3) {
                    // 只取三个
                    for (int i = list.size() - 1; i > 2; i--) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    // 判断这个action是否在 FunctionCard.SUPPOSE_ACTION 里面
    private static boolean isSupposeThisPosition(FunctionCard functionCard) {
        // A null card, or one whose action matches no entry in SUPPOSE_ACTION, counts as
        // unsupported and is removed by the caller.
        boolean isSuppose = false;
        if (functionCard != null) {
            for (String supposeAction : FunctionCard.SUPPOSE_ACTION) {
                if (supposeAction.equals(functionCard.action)) {
                    isSuppose = true;
                    break;
                }
            }
        }
        return isSuppose;
    }
}
