/*
 * One answer choice for a quiz question: its text and whether it is the correct choice.
 */
package kjv.bible.study.quiz.model;

public class Answer {

  public String answer;
  public boolean isRight;

  /**
   * The no-arg constructor leaves answer null and isRight false.
   */
  public Answer(){}

  public Answer(String answer, boolean isRight){
    this.answer = answer;
    this.isRight = isRight;
  }

  @Override public String toString() {
    return "Answer{" + "answer='" + answer + '\'' + ", isRight=" + isRight + '}';
  }
}
