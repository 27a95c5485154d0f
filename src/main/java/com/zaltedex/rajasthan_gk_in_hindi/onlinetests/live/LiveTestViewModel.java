/*
 * Loads live tests from the server through Retrofit and hands them out as LiveData. getOnlineTests
 * makes the holder on its first call and starts one asynchronous request. The callback later sets
 * the response body, or null on failure, into that same holder, so each fetch ends in one update
 * for its observers.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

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

public class LiveTestViewModel extends ViewModel{

    /**
     * Null until getOnlineTests runs; fetchOnlineTests writes into it from its callback, so it
     * must exist before any fetch.
     */
    private MutableLiveData<List<TestsModel>> liveData;
    /**
     * Only the first call starts a fetch. Later calls return the same LiveData and ignore their
     * arguments, even if page or userId differ.
     */
    public LiveData<List<TestsModel>> getOnlineTests(Integer page, String userId, String testType, String testCategory, String apikey) {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            fetchOnlineTests( page,  userId,  testType,  testCategory, apikey);
        }
        return liveData;
    }
    public void fetchOnlineTests(Integer page, String userId, String testType, String testCategory, String apikey) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<TestsModel>> call = apiInterface.getOnlineTestData(page, userId, testType, testCategory, apikey);
        call.enqueue(new Callback<List<TestsModel>>() {
            @Override
            public void onResponse(Call<List<TestsModel>> call, Response<List<TestsModel>> response) {
                // Retrofit gives a null body for a non-2xx reply, so observers see null for HTTP
                // errors as well as for failures.
                liveData.setValue(response.body());
            }
            @Override
            public void onFailure(Call<List<TestsModel>> call, Throwable t) {
                liveData.setValue(null);
            }
        });
    }

}
