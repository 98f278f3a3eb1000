/*
 * Quiz question data: the verse text, ari and reference strings, and a numeric id. It is
 * Serializable, so it can travel in intents or bundles.
 */
package kjv.bible.study.quiz.model;

import java.io.Serializable;

public class Question implements Serializable{

  public String verse;
  public String ari;
  public String reference;
  public int questionId;

  /**
   * questionId is left out of this string.
   */
  @Override public String toString() {
    return "Question{" +
        "verse='" + verse + '\'' +
        ", ari='" + ari + '\'' +
        ", reference='" + reference + '\'' +
        '}';
  }
}
