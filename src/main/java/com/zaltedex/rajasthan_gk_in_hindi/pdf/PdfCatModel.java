/*
 * Gson model for one PDF category returned by the category API. Each field is filled from the JSON
 * key named in its @SerializedName, and the getters expose the id, image, name and count exactly
 * as received, as strings.
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import com.google.gson.annotations.SerializedName;

public class PdfCatModel {

    // Getter Methods
    public String getCatImage() {
        return catimg;
    }

    public String getCatName() {
        return catname;
    }

    public String getTotalCount() {
        return totalc;
    }

    public String getId() {
        return _id;
    }

    @SerializedName("_id")
    private String _id;
    @SerializedName("catimg")
    private String catimg;
    @SerializedName("catname")
    private String catname;
    /**
     * status, priority and newtv are filled by Gson but have no getters in this class.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("priority")
    private String priority;
    @SerializedName("newtv")
    private String newtv;
    @SerializedName("totalc")
    private String totalc;
}
