package kjv.bible.study.quiz.manager;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kjv.bible.study.base.App;
import kjv.bible.study.quiz.model.Answer;
import kjv.bible.study.quiz.model.Question;

/**
 * The Bible quiz: each question shows a verse, and the answers are references, one of them the
 * verse's own. The questions come from the asset data/quiz/questions.json.
 */
public class QuizManager {
    private static final int ROUND_SIZE = 10;
    private static final int ANSWER_COUNT = 4;

    private static final QuizManager sInstance = new QuizManager();

    private List<Question> mQuestions = new ArrayList<>();

    private QuizManager() {
    }

    public static QuizManager getInstance() {
        return sInstance;
    }

    /**
     * Loads the questions once.
     */
    public synchronized void initData() {
        if (CollectionUtil.isEmpty(mQuestions)) {
            String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/quiz/questions.json");
            List<Question> questions = json == null ? null
                    : GsonUtil.<List<Question>>fromJson(json, new TypeToken<ArrayList<Question>>() {
            }.getType());
            mQuestions = questions == null ? new ArrayList<>() : questions;
        }
    }

    /**
     * A new round: ten questions in random order (fewer if the bank is smaller).
     */
    public synchronized List<Question> getRoundQuestions() {
        initData();
        List<Question> round = new ArrayList<>(mQuestions);
        Collections.shuffle(round);
        return new ArrayList<>(round.subList(0, Math.min(ROUND_SIZE, round.size())));
    }

    public Answer getRightAnswer(Question question) {
        return new Answer(question.reference, true);
    }

    /**
     * The right answer and three other references from the bank, in random order.
     */
    public synchronized ArrayList<Answer> getAllAnswer(Question question) {
        initData();
        List<Question> others = new ArrayList<>(mQuestions);
        Collections.shuffle(others);
        Set<String> references = new LinkedHashSet<>();
        references.add(question.reference);
        for (Question other : others) {
            if (references.size() >= ANSWER_COUNT) {
                break;
            }
            references.add(other.reference);
        }
        ArrayList<Answer> answers = new ArrayList<>();
        for (String reference : references) {
            answers.add(new Answer(reference, reference.equals(question.reference)));
        }
        Collections.shuffle(answers);
        return answers;
    }
}
