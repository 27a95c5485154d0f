/*
 * Gson target for a score response, holding two TestScoresModel lists under testscores and
 * addpapersdata, of which only testscores has a getter.
 */
package com.zaltedex.rajasthan_gk_in_hindi.addscore;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScoresModel {
    @SerializedName("testscores")
    private ArrayList<TestScoresModel> testscores;
    @SerializedName("addpapersdata")
    private ArrayList<TestScoresModel> addpapersdata;

    public ArrayList getTestscores() {
        return testscores;
    }
}
