/*
 * Gson-mapped record of one test attempt in which every field, including the score, time and date,
 * stays a String exactly as the JSON gives it. Getters expose the quiz id, test id, score and
 * date, while _id, userid and totaltime have none.
 */
package com.zaltedex.rajasthan_gk_in_hindi.addscore;

import com.google.gson.annotations.SerializedName;

public class TestScoresModel {
    @SerializedName("_id")
    private String _id;
    @SerializedName("userid")
    private String userid;
    @SerializedName("testid")
    private String testid;
    @SerializedName("quizid")
    private String quizid;
    @SerializedName("testscore")
    private String testscore;
    @SerializedName("totaltime")
    private String totaltime;
    @SerializedName("testdate")
    private String testdate;

    public String getQuizid() {
        return quizid;
    }

    public String getTestdate() {
        return testdate;
    }

    public String getTestid() {
        return testid;
    }

    public String getTestscore() {
        return testscore;
    }
}
