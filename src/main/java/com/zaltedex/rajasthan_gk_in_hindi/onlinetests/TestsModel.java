/*
 * A Gson data holder for one test record. Each field is filled from the JSON key named in its
 * @SerializedName annotation, and a key that is missing leaves the field null. Every value is kept
 * as a String, including counts, times and marks, so callers must parse numbers themselves and
 * handle null. There are no setters, so the fields are only filled during deserialization. Some
 * mapped fields have no getter and are never read through this class.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import com.google.gson.annotations.SerializedName;

public class TestsModel {

    /**
     * Serves as both the test id and the main class id, since getMainclassid returns this same
     * field.
     */
    @SerializedName("testid")
    private String testid ;
    @SerializedName("title")
    private String title ;
    @SerializedName("description")
    private String description ;
    @SerializedName("qcount")
    private String qcount ;
    @SerializedName("starttime")
    private String starttime ;
    @SerializedName("endtime")
    private String endtime ;
    /**
     * Like every numeric field here, this stays a string until a caller parses it.
     */
    @SerializedName("totaltime")
    private String totaltime ;
    @SerializedName("testcat")
    private String testcat ;
    @SerializedName("img")
    private String img ;
    @SerializedName("periodminute")
    private String periodminute ;
    /**
     * Marks are strings such as "1" or "0.25"; a caller doing arithmetic must parse them and guard
     * against null.
     */
    @SerializedName("right_marks")
    private String right_marks ;
    @SerializedName("wrong_marks")
    private String wrong_marks ;
    @SerializedName("certistatus")
    private String certistatus ;
    @SerializedName("certid")
    private String certid ;
    @SerializedName("totalplayed")
    private String totalplayed ;
    @SerializedName("testdate")
    private String testdate ;
    /**
     * Kept as a string here, while TestResultActivity reads an int "lstatus" extra, so a caller
     * has to convert it.
     */
    @SerializedName("lstatus")
    private String lstatus ;
    @SerializedName("answers")
    private String answers ;
    @SerializedName("_id")
    private String _id ;
    @SerializedName("buyedcourse")
    private String buyedcourse ;
    @SerializedName("firstscore")
    private String firstscore ;
    @SerializedName("lessonid")
    private String lessonid ;
    @SerializedName("prizetype")
    private String prizetype ;
    @SerializedName("subject")
    private String subject ;
    @SerializedName("test_name")
    private String test_name ;
    @SerializedName("testbuyed")
    private String testbuyed ;
    @SerializedName("testprize")
    private String testprize ;
    @SerializedName("totalqu")
    private String totalqu ;
    @SerializedName("totaltests")
    private String totaltests ;
    @SerializedName("usersnum")
    private String usersnum ;

    public String getTestid() {
        return testid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getQcount() {
        return qcount;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public String getTestcat() {
        return testcat;
    }

    public String getImg() {
        return img;
    }

    public String getPeriodminute() {
        return periodminute;
    }

    public String getRight_marks() {
        return right_marks;
    }

    public String getWrong_marks() {
        return wrong_marks;
    }

    public String getCertistatus() {
        return certistatus;
    }

    public String getCertid() {
        return certid;
    }

    public String getTotalplayed() {
        return totalplayed;
    }

    public String getTestdate() {
        return testdate;
    }

    public String getAnswers() {
        return answers;
    }

    public String getLstatus() {
        return lstatus;
    }

    public String get_id() {
        return _id;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The main class (course) id is the "testid" value; requests send it as "mainclassid".
     */
    public String getMainclassid() {
        return testid;
    }

    /**
     * Declared after the getters but still mapped from "testscore" by Gson, since field order does
     * not matter to Gson.
     */
    @SerializedName("testscore")
    private String testscore;

    public String getTestscore() {
        return testscore;
    }
}
