/*
 * Gson model for one important-question note. It maps the JSON keys named in @SerializedName, and
 * callers pass every getter's value through decodeBase64 before showing or using it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import com.google.gson.annotations.SerializedName;

public class NotesModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("detail")
    private String detail;

    /**
     * Filled from JSON but has no getter in this class.
     */
    @SerializedName("lessonid")
    private String lessonid;

    @SerializedName("title")
    private String title;

    @SerializedName("favstatus")
    private String favstatus;

    @SerializedName("exam_name")
    private String exam_name;

    @SerializedName("explanation")
    private String explanation;

    public String getExamName() {
        return exam_name;
    }

    public String getExplanation() {
        return  explanation;
    }

    public String getFavStatus() {
        return favstatus;
    }

    public String getId() {
        return _id;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

}
