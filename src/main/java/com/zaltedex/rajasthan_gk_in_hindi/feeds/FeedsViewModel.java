package com.zaltedex.rajasthan_gk_in_hindi.feeds;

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
 * Wraps a single Retrofit call for one page of feeds and exposes its result as LiveData. Only the
 * first fetchFeeds call on an instance starts a request. Later calls return the same LiveData and
 * ignore their arguments, so each page needs a new instance, as the activity creates.
 */
public class FeedsViewModel extends ViewModel {

    private MutableLiveData<List<FeedModel>> liveData;

    public LiveData<List<FeedModel>> fetchFeeds(String userId, Integer page, String apiKey) {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            requestFeeds(userId,page, apiKey);
        }

        return liveData;
    }

    public void requestFeeds(String userId, Integer page, String apiKey) {
        ApiClient.getClient().create(ApiInterface.class)
                .getFeedsListData(userId, page, apiKey).enqueue(new Callback<List<FeedModel>>() {
            @Override
            public void onResponse(Call<List<FeedModel>> call, Response<List<FeedModel>> response) {
                // Retrofit runs enqueue callbacks on Android's main thread, so setValue can be
                // used here instead of postValue.
                liveData.setValue(response.body());
            }

            // A failed request posts null, as an unsuccessful HTTP status does.
            @Override
            public void onFailure(Call<List<FeedModel>> call, Throwable t) {
                liveData.setValue(null);
            }
        });
    }
}
