/*
 * Gson maps one note of the notes response onto these string fields, using the JSON keys given in
 * @SerializedName. Readers pass each value they use through decodeBase64; highlight is then parsed
 * as an integer and dated is read as "yyyy-MM-dd".
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import com.google.gson.annotations.SerializedName;

public class ShortNotesModel {

    @SerializedName("_id")
    private  String _id;
    @SerializedName("title")
    private  String title;
    @SerializedName("content")
    private String content;
    @SerializedName("dated")
    private String dated;
    @SerializedName("favstatus")
    private String favstatus;
    /**
     * After decoding it is compared with 1 to choose the highlighted card style.
     */
    @SerializedName("highlight")
    private String highlight;
    @SerializedName("commentstatus")
    private String commentstatus;
    @SerializedName("status")
    private String status;
    @SerializedName("img")
    private String img;


    public String getContent() {
        return content;
    }

    public String getDated() {
        return dated;
    }

    public String getFavstatus() {
        return favstatus;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }


}
