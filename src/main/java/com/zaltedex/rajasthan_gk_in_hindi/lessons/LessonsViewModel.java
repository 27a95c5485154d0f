/*
 * Fetches the lesson list once per instance through Retrofit and exposes it as LiveData;
 * getLessons creates the holder and starts the request on its first call, and later calls return
 * the same holder.
 */
package com.zaltedex.rajasthan_gk_in_hindi.lessons;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LessonsViewModel extends ViewModel {

    private MutableLiveData lessonsLiveData;

    public LiveData getLessons() {
        if (lessonsLiveData == null) {
            lessonsLiveData = new MutableLiveData<List>();
            fetchLessons();
        }
        return lessonsLiveData;
    }

    public void fetchLessons() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<LessonsModel>> call = apiService.getLessonsData();
        call.enqueue(new Callback<List<LessonsModel>>() {
            @Override
            public void onResponse(Call<List<LessonsModel>> call, Response<List<LessonsModel>> response) {
                // Retrofit on Android runs this callback on the main thread, so setValue is
                // allowed; body() is null for an unsuccessful HTTP response, which the activity
                // treats as empty.
                lessonsLiveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<LessonsModel>> call, Throwable t) {
            }
        });

    }
}
