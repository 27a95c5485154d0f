/*
 * Fetches a user's attempts at one lesson's test from the server with Retrofit and exposes them as
 * LiveData. loadAttemptedTests creates the LiveData and starts the request only on its first call.
 * Later calls return the same object and ignore their arguments. A failed call leaves the LiveData
 * without a value.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttemptedSingleViewModel extends ViewModel {


    private MutableLiveData liveData;

    private void fetchAttemptedInfo(String lessonId, String testCategory, String mainClassId, String userid, String apiKey) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call call = api.attemptedsingleinfo(lessonId, testCategory, mainClassId, userid, apiKey);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit on Android delivers this callback on the main thread, so setValue is
                // allowed; a non-2xx response sets a null body.
                liveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are ignored
            }
        });

    }

    public LiveData loadAttemptedTests(
            String lessonId, String testCategory, String mainClassId, String userid, String apiKey) {
        if (liveData == null) {
            liveData = new MutableLiveData<List<TestsModel>>();
            fetchAttemptedInfo(lessonId, testCategory, mainClassId, userid, apiKey);
        }
        return liveData;
    }
}
