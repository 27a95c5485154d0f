package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One element of the server response. The screen reads testdata from element 0 and topperdata from
 * element 1. The raw list getters make callers cast entries.
 */
public class TestToppersModel {
    @SerializedName("testdata")
    private ArrayList<LessonsModel> testdata;

    @SerializedName("topperdata")
    private ArrayList<TopperModel> topperdata;

    public ArrayList getTestData() {
        return testdata;
    }

    public ArrayList getTopperData() {
        return topperdata;
    }
}
