/*
 * Holds one test question as read from JSON with Gson. Each field is a String mapped to its JSON
 * key by @SerializedName. The class is the element type of the question lists that
 * PreOnlineTestActivity caches and reads back. reportedvalue is the only field with a setter; all
 * the others are read-only once deserialized.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import com.google.gson.annotations.SerializedName;

public class QuestionsModel {

    /**
     * The JSON key "_id" is exposed through getId.
     */
    @SerializedName("_id")
    private String _id;

    /**
     * Gson still fills these metadata fields, from subjectid through qunum, but this class gives
     * them no getter.
     */
    @SerializedName("subjectid")
    private String subjectid;

    @SerializedName("classid")
    private String classid;

    @SerializedName("lessonid")
    private String lessonid;

    @SerializedName("subject")
    private String subject;

    @SerializedName("class_sans")
    private String class_sans;

    @SerializedName("lessonname")
    private String lessonname;

    @SerializedName("examname")
    private String examname;

    @SerializedName("status")
    private String status;

    @SerializedName("qudate")
    private String qudate;

    @SerializedName("updateddate")
    private String updateddate;

    @SerializedName("qunum")
    private String qunum;

    @SerializedName("img")
    private String img;

    /**
     * The question text, with its optional picture in img.
     */
    @SerializedName("question")
    private String question;

    /**
     * The option texts (opta to optd) are declared out of order; Gson matches them by key, so the
     * order does not matter.
     */
    @SerializedName("optb")
    private String optb;

    /**
     * The answer is kept as the raw string from the JSON.
     */
    @SerializedName("ans")
    private String ans;

    @SerializedName("explanation")
    private String explanation;

    @SerializedName("opta")
    private String opta;

    @SerializedName("optd")
    private String optd;

    @SerializedName("likedvalue")
    private String likedvalue;

    @SerializedName("reportedvalue")
    private String reportedvalue;

    @SerializedName("optc")
    private String optc;

    /**
     * expimg goes with the explanation, and aimg to dimg go with options a to d.
     */
    @SerializedName("expimg")
    private String expimg;

    @SerializedName("aimg")
    private String aimg;

    @SerializedName("bimg")
    private String bimg;

    @SerializedName("cimg")
    private String cimg;

    @SerializedName("dimg")
    private String dimg;

    public String getAimg() {
        return aimg;
    }

    public String getAns() {
        return ans;
    }

    public String getBimg() {
        return bimg;
    }

    public String getCimg() {
        return cimg;
    }

    public String getDimg() {
        return dimg;
    }

    public String getExamname() {
        return examname;
    }

    public String getExpimg() {
        return expimg;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getImg() {
        return img;
    }

    public String getLikedvalue() {
        return likedvalue;
    }

    public String getOpta() {
        return opta;
    }

    public String getOptb() {
        return optb;
    }

    public String getOptc() {
        return optc;
    }

    public String getOptd() {
        return optd;
    }

    public String getQuestion() {
        return question;
    }

    public String getReportedvalue() {
        return reportedvalue;
    }

    public String getId() {
        return _id;
    }

    /**
     * Lets code change a question's reported state in place on an object it already holds.
     */
    public void setReportedvalue(String reportedvalue) {
        this.reportedvalue = reportedvalue;
    }
}
