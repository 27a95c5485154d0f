/*
 * Gson model for one PDF entry, filled from the JSON keys named in @SerializedName. PDFListAdapter
 * base64-decodes title, detail, pdflink and dated before it shows or uses them.
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import com.google.gson.annotations.SerializedName;

public class PdfsModel {

    /**
     * Holds a base64 string that decodes to a yyyy-MM-dd date.
     */
    public String getDated() {
        return dated;
    }

    public String getDetail() {
        return detail;
    }

    public String getPdfLink() {
        return pdflink;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("_id")
    private String _id;
    @SerializedName("title")
    private String title;
    @SerializedName("dated")
    private String dated;
    @SerializedName("detail")
    private String detail;
    @SerializedName("pdflink")
    private String pdflink;
    @SerializedName("image")
    private String image;
    @SerializedName("status")
    private String status;
}
