/*
 * Holds one quiz row's title, quiz number, saved score, kind, category id and correct count.
 * QuizListActivity builds it and QuizListAdapter reads title, score and correct count.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

public class QuizModel {
    final int score;
    final String title;
    final int quizId;
    final int kind;
    final int catId;
    int correctCount;

    public int getCorrectCount() {
        return correctCount;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public QuizModel(String title, int quizId, int score, int kind, int catId, int correctCount) {

        this.score = score;
        this.title = title;
        this.quizId = quizId;
        this.kind = kind;
        this.catId = catId;
        this.correctCount = correctCount;
    }
}
