/*
 * Gson-mapped sign-in result item with a result string and a usersdata list; only the list is
 * exposed.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultSignInModel {
    @SerializedName("result")
    private String result;
    @SerializedName("usersdata")
    private ArrayList<UserInfoAddModel> usersdata;
    public ArrayList<UserInfoAddModel> getUsersData() {
        return usersdata;
    }
}
