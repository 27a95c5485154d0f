/*
 * Gson-mapped app constant read from one JSON item; only its stringvalue is exposed.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import com.google.gson.annotations.SerializedName;

public class ConstantModel {
    @SerializedName("_id")
    private String _id;

    @SerializedName("title")
    private String title;

    @SerializedName("stringvalue")
    private String stringvalue;

    public String getStringValue() {
        return stringvalue;
    }

}
