/*
 * Gson-mapped pair of lists, test entries under testdata and toppers under topperdata, with no
 * accessors.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestToppersModel {

    @SerializedName("testdata")
    private ArrayList<TestsModel> testdata;

    @SerializedName("topperdata")
    private ArrayList<TopperModel> topperdata;
}
