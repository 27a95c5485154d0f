package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One element of the server response. The screen reads testdata from element 0 and topperdata from
 * element 1.
 */
public class TestToppersModel {
    @SerializedName("testdata")
    private ArrayList<LessonsModel> testdata;

    @SerializedName("topperdata")
    private ArrayList<TopperModel> topperdata;

    public ArrayList<LessonsModel> getTestData() {
        return testdata;
    }

    public ArrayList<TopperModel> getTopperData() {
        return topperdata;
    }
}
