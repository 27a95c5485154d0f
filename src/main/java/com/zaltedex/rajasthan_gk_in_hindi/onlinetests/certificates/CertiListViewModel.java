/*
 * Fetches the user's certificate list from the server through Retrofit and publishes it through a
 * LiveData holder. The first call to fetchCertiList creates the holder and starts the request, and
 * later calls return the same holder without fetching again. requestCertiList can be called again
 * to refresh, but only after the holder exists, because its callback writes into it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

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

public class CertiListViewModel extends ViewModel {
    private MutableLiveData<List<TestsModel>> certiListData;

    public LiveData<List<TestsModel>> fetchCertiList(String userid, String apikey) {
        if(certiListData == null) {
            certiListData = new MutableLiveData<>();
            requestCertiList(userid, apikey);
        }
        return certiListData;
    }
    public void requestCertiList(String userid, String apikey) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Retrofit on Android delivers these callbacks on the main thread, which is why setValue
        // can be used here.
        apiInterface.getCertiList(userid, apikey).enqueue(new Callback<List<TestsModel>>() {
            @Override
            public void onResponse(Call<List<TestsModel>> call, Response<List<TestsModel>> response) {
                // body() is null for a non-success HTTP status, so observers can receive null.
                // onFailure posts nothing and leaves the previous value in place.
                certiListData.setValue(response.body());

            }
            @Override
            public void onFailure(Call<List<TestsModel>> call, Throwable t) {
            }
        });

    }

}
