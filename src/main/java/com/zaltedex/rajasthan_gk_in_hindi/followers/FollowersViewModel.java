/*
 * Fetches one page of follower records from the server through Retrofit and exposes it as
 * LiveData. loadFollowers starts the request only the first time it is called on an instance and
 * returns the same LiveData afterwards, which is why the activity creates a new instance for every
 * page. The asynchronous callback then sets either the parsed list or null.
 */
package com.zaltedex.rajasthan_gk_in_hindi.followers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersViewModel extends ViewModel {

        private MutableLiveData<List<UserInfoAddModel>> followersData;

        public LiveData<List<UserInfoAddModel>> loadFollowers(String dataType, String userId, Integer page, String apiKey) {

            // Later calls on the same instance return the existing LiveData and ignore their
            // arguments, so one instance never sends a second request.
            if (followersData == null) {
                followersData = new MutableLiveData<>();
                fetchFollowers(dataType,userId,page,apiKey);
            }
            return followersData;
        }

        public void fetchFollowers(String dataType, String userId, Integer page, String apiKey) {
            // This is where we fetch data from the API
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            Call<List<UserInfoAddModel>> call;
            call = apiInterface.getFollowersListData(dataType,userId,page,apiKey);

            // Retrofit on Android runs these callbacks on the main thread, which setValue
            // requires.
            call.enqueue(new Callback<List<UserInfoAddModel>>() {
                @Override
                public void onResponse(Call<List<UserInfoAddModel>> call, Response<List<UserInfoAddModel>> response) {
                    // For an unsuccessful HTTP response Retrofit's body() is null, so observers
                    // receive null, as for a failed request, which the activity handles like an
                    // empty result.
                    followersData.setValue(response.body());
                }

                @Override
                public void onFailure(Call<List<UserInfoAddModel>> call, Throwable t) {
                    // Network or parsing failures yield null, which the activity treats like an
                    // empty page.
                    followersData.setValue(null);
                }
            });
        }
    }
