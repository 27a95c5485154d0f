/*
 * Fetches the month list through ApiInterface.getMonthData and exposes it as LiveData. The first
 * getMonths call creates the LiveData and starts the request. Later calls on the same instance
 * return that same LiveData without fetching again, and their api_key is ignored.
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MonthsViewModel extends ViewModel {

    private MutableLiveData<List<MonthsModel>> monthsData;

    public LiveData<List<MonthsModel>> getMonths(String api_key) {
        if (monthsData == null) {
            monthsData = new MutableLiveData<List<MonthsModel>>();
            // The LiveData is created before the request starts, because the callback writes into
            // it.
            loadMonths(api_key);
        }
        return monthsData;
    }

    public void loadMonths(String api_key) {

        Retrofit retrofit = ApiClient.getClient();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<List<MonthsModel>> call = apiInterface.getMonthData(api_key);
        call.enqueue(new Callback<List<MonthsModel>>() {
            @Override
            public void onResponse(Call<List<MonthsModel>> call, Response<List<MonthsModel>> response) {
                // Retrofit on Android runs this callback on the main thread, which is why setValue
                // can be used. A non-2xx response delivers a null body to observers.
                monthsData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<MonthsModel>> call, Throwable t) {
            }
        });

    }


}
