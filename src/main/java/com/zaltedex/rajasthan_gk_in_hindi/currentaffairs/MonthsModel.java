/*
 * A month entry mapped by Gson; callers read only month, which they pass through decodeBase64
 * before use.
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import com.google.gson.annotations.SerializedName;

public class MonthsModel {

    @SerializedName("_id")
    private  String _id;

    @SerializedName("month")
    private String month;

    @SerializedName("totalpoints")
    private String totalpoints;

    public String getMonth() {
        return month;
    }

}
