/*
 * Assembles the home study feed and delivers it to the view, either from a list held by App or by
 * running a StudyMainTask through ExecuteTaskManager. The task's doTask refills its own
 * studyModels from the static getStudyMainList, and the callback passes that same list to the
 * view. The builder gathers recommend cards from VerseManager and BookManager and challenge cards
 * from those two plus DevotionManager. It sorts the challenges by start time and places the
 * challenge entry before or after the recommend entry depending on whether any challenge exists.
 * onDestroy unregisters the task from ExecuteTaskManager.
 */
package kjv.bible.study.study.presenter;

import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.base.ExecuteTask;
import kjv.bible.study.base.ExecuteTaskManager;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.contract.StudyMainContract;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.ChallengeCard;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.RecommendCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;

public class StudyMainPresenter implements StudyMainContract.Presenter {

    private StudyMainContract.View mView;
    /**
     * One task per presenter; its studyModels list is reused across loads and is the very list
     * handed to the view.
     */
    private StudyMainTask mainTask;

    public StudyMainPresenter(StudyMainContract.View view) {
        this.mView = view;
        mainTask = new StudyMainTask();
    }

    @Override
    public void onDestroy() {
        ExecuteTaskManager.getInstance().removeExecuteTask(mainTask);
    }

    @Override
    public void loadStudyCard() {
        //有缓存数据且任务尚无数据时先显示缓存，加快列表显示速度；否则执行任务加载数据
        if (!CollectionUtil.isEmpty(App.getStudyModelList())
                && CollectionUtil.isEmpty(mainTask.studyModels)) {

            // Clearing after showing makes the cache a one-shot shortcut: the next call finds it
            // empty and runs the task instead.
            mView.showStudyCard(App.getStudyModelList());
            App.getStudyModelList().clear();
        } else {
            // The callback receives the finished task; results are read from mainTask's field, not
            // from the argument.
            ExecuteTaskManager.getInstance().getData(mainTask, task -> {
                if (task instanceof StudyMainTask) {
                    mView.showStudyCard(mainTask.studyModels);
                }
            });
        }
    }

    @Override
    public void refreshStudyData() {
        // Always runs the task and ignores the App cache, so a refresh reflects the managers'
        // current state.
        ExecuteTaskManager.getInstance().getData(mainTask, task -> {
            if (task instanceof StudyMainTask) {
                mView.showStudyCard(mainTask.studyModels);
            }
        });

    }

    /**
     * Each call builds a new list: a FunctionCard of type 4 first, then the challenge and
     * recommend entries, and a FunctionCard of type 18 last.
     */
    public static List<StudyModel> getStudyMainList() {

        List<StudyModel> modelList = new ArrayList<>();

        //现在使用固定几个位置
        modelList.add(new StudyModel(new FunctionCard(), 4));
        //获取所有的推荐card：推荐经文和推荐圣经
        ArrayList<BaseCard> recommend = VerseManager.getInstance().getRecommendDailyCard();
        ArrayList<BaseCard> recommendCard1 = BookManager.getInstance().getRecommendDailyCard();
        RecommendCard recommendCard = new RecommendCard();
        // Cleared before adding, so the card holds only the two sources below, verse cards before
        // book cards.
        recommendCard.getRecommendCard().clear();
        recommendCard.addRecommendCard(recommend);
        recommendCard.addRecommendCard(recommendCard1);

        //展示所有正在进行中的一日一课，一日一读,以及课程内容，并对起进行排序，方便查看
        ArrayList<BaseCard> challengeVerse = VerseManager.getInstance().getAllChallengeCard();
        ArrayList<BaseCard> challengeBible = BookManager.getInstance().getAllChallengeCard();
        //获取进行中的devotion card
        ArrayList<BaseCard> challengeDevotion = (ArrayList) DevotionManager.getInstance().getAllInProgressCard();

        ChallengeCard challengeCard = new ChallengeCard();
        challengeCard.getListCard().clear();
        challengeCard.addListCard(challengeVerse);
        challengeCard.addListCard(challengeBible);
        challengeCard.addListCard(challengeDevotion);
        // Ascending by start time: a card started at 1000 comes before one started at 2000, and
        // ties keep their added order because Collections.sort is stable.
        Collections.sort(challengeCard.getListCard(), (o1, o2) -> Long.compare(o1.getStartTime(), o2.getStartTime()));
        //challenge card 内存在正在进行的课程时排在推荐卡片之前，不存在时排在推荐卡片之后
        if (!CollectionUtil.isEmpty(challengeCard.getListCard())) {
            // With at least one challenge the order is challenge (6), then recommend (5) if it has
            // cards; with none, recommend comes first.
            modelList.add(new StudyModel(challengeCard, 6));
            if (!CollectionUtil.isEmpty(recommendCard.getRecommendCard())) {
                modelList.add(new StudyModel(recommendCard, 5));
            }
        } else {
            if (!CollectionUtil.isEmpty(recommendCard.getRecommendCard())) {
                modelList.add(new StudyModel(recommendCard, 5));
            }
            // The challenge card is added even when empty, so the list always contains exactly one
            // challenge entry.
            modelList.add(new StudyModel(challengeCard, 6));
        }
        modelList.add(new StudyModel(new FunctionCard(), 18));
        return modelList;
    }

    /**
     * Static nested class, so it holds no reference to the presenter; doTask clears and refills
     * the same list, so the reference the view was given stays the one that gets updated.
     */
    private static class StudyMainTask extends ExecuteTask {
        private List<StudyModel> studyModels = new ArrayList<>();

        @Override
        public ExecuteTask doTask() {
            studyModels.clear();
            studyModels.addAll(getStudyMainList());
            return this;
        }
    }

}
