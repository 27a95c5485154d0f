/*
 * Gson-mapped topper record whose string fields come from the JSON keys in each annotation. It has
 * no getters, so its values are reachable only through reflection such as Gson's.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

import com.google.gson.annotations.SerializedName;

public class TopperModel {
    @SerializedName("_id")
    private String _id;

    @SerializedName("toppername")
    private String toppername;

    @SerializedName("testscore")
    private String testscore;

    @SerializedName("userid")
    private String userid;

    @SerializedName("email")
    private String email;

    @SerializedName("userrank")
    private String userrank;

    @SerializedName("photo")
    private String photo;

    @SerializedName("state_name")
    private String state_name;

    @SerializedName("block")
    private String block;

    @SerializedName("district")
    private String district;
}
