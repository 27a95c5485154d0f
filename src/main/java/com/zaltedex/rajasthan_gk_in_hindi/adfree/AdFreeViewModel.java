/*
 * Fetches a user's ad-free records through Retrofit and publishes the response body in a LiveData.
 * Only the first loadAdFree call on an instance starts the request.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdFreeViewModel extends ViewModel {
    private MutableLiveData<List<AdFreeModel>> adFree;

    public LiveData<List<AdFreeModel>> loadAdFree(String userId, String apiKey) {
        // On the first call this creates the LiveData and starts the request; later calls return
        // the same LiveData whatever arguments they pass.
        if (adFree == null) {
            adFree = new MutableLiveData<>();
            // do network operation
            requestAdFree(userId, apiKey);
        }
        return adFree;
    }

    public void requestAdFree(String userId, String apiKey) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<AdFreeModel>> mService = mApiInterface.getAdFreeData(userId, apiKey);
        mService.enqueue(new Callback<List<AdFreeModel>>() {
            @Override
            public void onResponse(Call<List<AdFreeModel>> call, Response<List<AdFreeModel>> response) {
                // Retrofit on Android runs this callback on the main thread, so setValue is
                // allowed; a non-2xx response has a null body, which observers receive as null.
                adFree.setValue(response.body());
                new Gson().toJson(response.body());
            }

            @Override
            public void onFailure(Call<List<AdFreeModel>> call, Throwable t) {
            }
        });
    }
}
