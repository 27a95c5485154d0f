/*
 * Gson target for one lesson in the list LessonsViewModel fetches; SerializedName maps each JSON
 * key to a field, and every field is a String.
 */
package com.zaltedex.rajasthan_gk_in_hindi.lessons;

import com.google.gson.annotations.SerializedName;

public class LessonsModel {

    @SerializedName("_id")
    private String _id;
    @SerializedName("lesson_eng")
    private String lesson_eng;
    @SerializedName("lesson_hin")
    private String lesson_hin;
    @SerializedName("lesson_img")
    private String lesson_img;
    @SerializedName("yourrank")
    private String yourrank;
    @SerializedName("score")
    private String score;
    /**
     * Kept as a String; the adapter Base64-decodes it and parses an integer from the result, as it
     * decodes the titles, id and category.
     */
    @SerializedName("totalcount")
    private String totalcount;
    @SerializedName("lessoncat")
    private String lessoncat;
    @SerializedName("usersnum")
    private String usersnum;

    public String getLessonEng() {
        return lesson_eng;
    }
    public String getLessonHin() {
        return lesson_hin;
    }
    public String getLessonCat() {
        return lessoncat;
    }
    public String getScore() {
        return score;
    }
    public String getTotalCount() {
        return totalcount;
    }
    public String getYourRank() {
        return yourrank;
    }
    public String getId() {
        return _id;
    }

}
