/*
 * Holds one favourite quiz question as Gson maps it, each field bound by @SerializedName to a JSON
 * key of the same name. The adapter passes the question, options, answer and explanation through
 * decodeBase64 before showing them. The subject fills the category link, and the subject id is
 * sent on when that link is tapped.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import com.google.gson.annotations.SerializedName;

//this model class for get data from Website
public class FavQuestionsModel {

    /**
     * Record id as given in the JSON.
     */
    @SerializedName("_id")
    private String _id;

    @SerializedName("question")
    private String question;

    @SerializedName("opta")
    private String opta;

    @SerializedName("optb")
    private String optb;

    @SerializedName("optc")
    private String optc;

    @SerializedName("optd")
    private String optd;

    /**
     * After decoding, this is compared with the letters "a" to "d" in the adapter, so its decoded
     * form must be one lower-case letter with no spaces.
     */
    @SerializedName("ans")
    private String ans;

    /**
     * Decoded and rendered as HTML for display; the hide check in toggleExplanation runs on that
     * rendered text.
     */
    @SerializedName("explanation")
    private String explanation;

    @SerializedName("lessonname")
    private String lessonname;

    @SerializedName("lessonid")
    private String lessonid;

    @SerializedName("subject")
    private String subject;

    /**
     * Parsed with Integer.parseInt when the category link is tapped, so it must hold a decimal
     * integer or the tap throws NumberFormatException.
     */
    @SerializedName("subjectid")
    private String subjectid;

    @SerializedName("type")
    private String type;

    @SerializedName("catid")
    private String catid;

    /**
     * Set by the constructor but not exposed by any getter here.
     */
    @SerializedName("qudate")
    private String qudate;

    @SerializedName("updatetime")
    private String updatetime;

    @SerializedName("qunum")
    private String qunum;


    public String get_id() {
        return _id;
    }

    public String getAns() {
        return ans;
    }

    public String getCatid() {
        return catid;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getLessonid() {
        return lessonid;
    }

    public String getLessonname() {
        return lessonname;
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

    public String getQunum() {
        return qunum;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public String getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }


    /**
     * Parameter order differs from field order: catid comes right after ans and before
     * explanation, so callers must follow this list, not the field layout.
     */
    public FavQuestionsModel(String _id, String question, String opta, String optb, String optc, String optd, String ans, String catid, String explanation, String lessonname,
                             String lessonid, String subject, String subjectid, String type, String qudate, String updatetime, String qunum) {
        this._id = _id;
        this.question = question;
        this.opta = opta;
        this.optb = optb;
        this.optc = optc;
        this.optd = optd;
        this.ans = ans;
        this.explanation = explanation;
        this.lessonname = lessonname;
        this.lessonid = lessonid;
        this.subject = subject;
        this.subjectid = subjectid;
        this.type = type;
        this.catid = catid;
        this.qudate = qudate;
        this.updatetime = updatetime;
        this.qunum = qunum;


    }
}
