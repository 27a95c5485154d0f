/*
 * Holds one basic-info item as Gson maps it: the app constants and the states lists, each read
 * from its JSON key and left null when that key is absent.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BasicInfoModel {
    @SerializedName("appconstants")
    private ArrayList<ConstantModel> appconstants;
    public ArrayList<ConstantModel> getAppConstants() {
        return appconstants;
    }

    @SerializedName("states")
    private ArrayList<StatesModel> states;
    public ArrayList<StatesModel> getStates() {
        return states;
    }
}
