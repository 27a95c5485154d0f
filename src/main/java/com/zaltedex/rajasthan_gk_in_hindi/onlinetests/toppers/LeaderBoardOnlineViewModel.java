/*
 * Fetches a lesson's leaderboard once through the Retrofit ApiInterface and exposes the result as
 * LiveData. The first getLeaderboard call creates the LiveData and starts an asynchronous request.
 * That request's callback writes the response body into the same LiveData, which every caller of
 * this instance then observes.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardOnlineViewModel extends ViewModel {
    /**
     * Stays null until the first getLeaderboard call. It is created before the request starts so
     * the callback always has a target.
     */
    private MutableLiveData<List<LeaderboardModel>> liveData;

    // Starts the request only on the first call; later calls return the same data
    public LiveData<List<LeaderboardModel>> getLeaderboard(String lessonid, String testcat, String mainclassid,
                                   String userId, String apiKey) {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            // Arguments passed on later calls are never used, because no second request is made.
            fetchLeaderboard(lessonid, testcat, mainclassid, userId, apiKey);
        }
        return liveData;
    }

    private void fetchLeaderboard(String lessonid, String testcat, String mainclassid,
                                  String userId, String apiKey) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<LeaderboardModel>> call = apiService
                .leaderboardonlineinfo(lessonid, testcat, mainclassid, userId, apiKey);
        // enqueue runs the request in the background. Retrofit on Android delivers the callback on
        // the main thread, which setValue requires.
        call.enqueue(new Callback<List<LeaderboardModel>>() {
            @Override
            public void onResponse(Call<List<LeaderboardModel>> call, Response<List<LeaderboardModel>> response) {
                // The body is null for an unsuccessful HTTP response, so observers may receive
                // null. showLeaderboard checks for that case.
                liveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<LeaderboardModel>> call, Throwable t) {
                // failures are ignored
            }
        });
    }
}
