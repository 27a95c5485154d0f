/*
 * Holds one leaderboard row, mapped by Gson from the JSON keys below. Values stay as base64 text,
 * which the adapter decodes before use. insertCurrentUser builds a row through the constructor
 * from values it encodes itself.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import com.google.gson.annotations.SerializedName;

public class TopperModel {
    /**
     * In a row built by insertCurrentUser, this holds the encoded rank.
     */
    @SerializedName("_id")
    private String _id;

    @SerializedName("toppername")
    private String toppername;

    /**
     * district and email have no getter here, and insertCurrentUser passes both empty.
     */
    @SerializedName("district")
    private String district;

    @SerializedName("sumscore")
    private String sumscore;

    @SerializedName("email")
    private String email;

    @SerializedName("state_name")
    private String state_name;

    @SerializedName("userid")
    private String userid;

    @SerializedName("photo")
    private String photo;

    @SerializedName("profile_image")
    private String profile_image;

    /**
     * A decoded value of "0" selects the no-photo image in the adapter.
     */
    @SerializedName("photostatus")
    private String photostatus;

    public String getPhoto() {
        return photo;
    }

    public String getPhotoStatus() {
        return photostatus;
    }

    public String getProfileImage() {
        return profile_image;
    }

    public String getStateName() {
        return state_name;
    }

    public String getSumScore() {
        return sumscore;
    }

    public String getTopperName() {
        return toppername;
    }

    public String getUserId() {
        return userid;
    }

    public TopperModel(String id, String toppername, String district, String sumscore, String email, String state_name, String userid, String photo, String profile_image, String photostatus) {
        this._id = id;
        this.toppername = toppername;
        this.district = district;
        this.sumscore = sumscore;
        this.email = email;
        this.state_name = state_name;
        this.userid = userid;
        this.photo = photo;
        this.profile_image = profile_image;
        this.photostatus = photostatus;
    }
}
