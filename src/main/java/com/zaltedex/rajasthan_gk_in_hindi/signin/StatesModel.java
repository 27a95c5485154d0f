/*
 * Gson-mapped state entry with its id and state name, both strings and null when missing.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import com.google.gson.annotations.SerializedName;

public class StatesModel {
    @SerializedName("_id")
    private String _id;
    public String getId() {
        return _id;
    }

    @SerializedName("state_name")
    private String state_name;
    public String getStateName() {
        return state_name;
    }

}
