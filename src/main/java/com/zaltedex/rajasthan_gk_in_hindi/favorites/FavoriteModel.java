/*
 * Carries one row of the local favorites table for upload, each field named for Gson by
 * @SerializedName. FavoriteSenderService fills every field with the matching column passed through
 * encodeBase64.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import com.google.gson.annotations.SerializedName;

public class FavoriteModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("contype")
    private String contype;

    @SerializedName("qunum")
    private String qunum;

    @SerializedName("userid")
    private String userid;

    @SerializedName("status")
    private String status;

    @SerializedName("dated")
    private String dated;

    public FavoriteModel(String _id, String contype, String qunum, String userid, String status, String dated) {
        this._id = _id;
        this.contype = contype;
        this.qunum = qunum;
        this.userid = userid;
        this.status = status;
        this.dated = dated;
    }
}
