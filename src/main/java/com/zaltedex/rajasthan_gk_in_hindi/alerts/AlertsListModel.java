/*
 * Gson target for one alert in the server's JSON list, each field mapped to the key named in its
 * annotation. Only title, message, link and dated have getters, and AlertListActivity
 * Base64-decodes each before storing it; the other fields are parsed but never read here.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import com.google.gson.annotations.SerializedName;

public class AlertsListModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("appid")
    private String appid;

    @SerializedName("activity")
    private String activity;

    @SerializedName("extras")
    private String extras;

    @SerializedName("link")
    private String link;

    @SerializedName("notiid")
    private String notiid;

    @SerializedName("type")
    private String type;

    @SerializedName("dated")
    private String dated;

    @SerializedName("title")
    private String title;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("sendto")
    private String sendto;


    /**
     * Returned as received, still Base64-encoded.
     */
    public String getDated() {
        return dated;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

}
