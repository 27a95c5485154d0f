package com.zaltedex.rajasthan_gk_in_hindi.addscore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the score list for one user. Only the first loadScores call starts a request, so later
 * calls with other arguments get the same data.
 */
public class ScoreViewModel extends ViewModel {
    private MutableLiveData<List<ScoresModel>> scores;

    public LiveData<List<ScoresModel>> loadScores(String userid, String apiKey) {
        // Current Score Info
        if (scores == null) {
            scores = new MutableLiveData<>();
            // do network operation
            requestScores(userid, apiKey);
        }

        return scores;
    }

    /**
     * The body passed on is null when the HTTP status is not successful. On failure nothing is
     * passed on, and observers get no value.
     */
    public void requestScores(String userid, String apiKey) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ScoresModel>> scoresCall = apiInterface.getScoreData(userid, apiKey);
        scoresCall.enqueue(new Callback<List<ScoresModel>>() {
            @Override
            public void onResponse(Call<List<ScoresModel>> call, Response<List<ScoresModel>> response) {
                scores.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ScoresModel>> call, Throwable t) {
            }
        });
    }
}
