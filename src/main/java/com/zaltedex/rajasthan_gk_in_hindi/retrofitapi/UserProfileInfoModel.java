/*
 * Gson target for one profile response: the three JSON arrays named in @SerializedName fill the
 * lists, and the getters return them as raw ArrayList.
 */
package com.zaltedex.rajasthan_gk_in_hindi.retrofitapi;

import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfileInfoModel {

    @SerializedName("user1_scores")
    private ArrayList<UserInfoAddModel> user1_scores;

    @SerializedName("user2_scores")
    private ArrayList<UserInfoAddModel> user2_scores;
    @SerializedName("user_profiledata")
    private ArrayList<UserInfoAddModel> user_profiledata;

    /**
     * A key absent from the JSON leaves its list null, so callers must check before iterating.
     */
    public ArrayList getUser1Scores() {
        return user1_scores;
    }
    public ArrayList getUser2Scores() {
        return user2_scores;
    }

    public ArrayList getUserProfiledata() {
        return user_profiledata;
    }
}
