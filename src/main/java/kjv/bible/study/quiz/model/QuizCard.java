/*
 * Card type for quiz content with no fields of its own beyond BaseCard.
 */
package kjv.bible.study.quiz.model;

import kjv.bible.study.study.model.BaseCard;

public class QuizCard extends BaseCard {
}
