/*
 * Fetches the leaderboard over Retrofit for a user, rank type and API key, and publishes the list,
 * or null on failure, through one LiveData per instance.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardViewModel extends ViewModel {
    /**
     * Created on the first getToppers call; once it exists, later calls do not request again.
     */
    private MutableLiveData<List<TestToppersModel>> toppersLiveData;

    /**
     * Later calls on the same instance return the first LiveData and ignore their arguments, so a
     * different type needs a new view model.
     */
    public LiveData<List<TestToppersModel>> getToppers(String userId, String rankType, String apiKey) {

        if (toppersLiveData == null) {
            toppersLiveData = new MutableLiveData<>();
            requestToppers(userId, rankType, apiKey);
        }
        return toppersLiveData;
    }

    public void requestToppers(String userId, String rankType, String apiKey) {
        // enqueue runs the request asynchronously, so the caller is not blocked.
        ApiClient.getClient()
                .create(ApiInterface.class)
                .getLeaderboard(userId, rankType, apiKey)
                .enqueue(new Callback<List<TestToppersModel>>() {

                    @Override
                    public void onFailure(Call<List<TestToppersModel>> call, Throwable t) {
                        // Null tells the observer the load failed.
                        toppersLiveData.setValue(null);
                    }

                    @Override
                    public void onResponse(Call<List<TestToppersModel>> call, Response<List<TestToppersModel>> response) {

                        // Retrofit on Android calls back on the main thread. A non-success
                        // response has a null body, and that null reaches the observer, as it
                        // does for a failed request.
                        toppersLiveData.setValue(response.body());
                    }
                });
    }
}
