/*
 * Loads one user's profile, as seen by a viewer, from the user-info API and holds it in LiveData.
 * The first getProfile call creates the LiveData and starts the fetch. Later calls return the same
 * LiveData, whatever ids they pass.
 */
package com.zaltedex.rajasthan_gk_in_hindi.profileedit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.UserProfileInfoModel;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileViewModel extends ViewModel {
    private MutableLiveData<List<UserProfileInfoModel>> data;

    /**
     * Both ids are used only on the first call. Calls after that ignore them.
     */
    public LiveData<List<UserProfileInfoModel>> getProfile(String userId, String viewerUserId) {
        if (data == null) {
            data = new MutableLiveData<>();
            fetchProfile(userId, viewerUserId);
        }
        return data;
    }

    /**
     * Requires data to exist first. The callback writes into it, so getProfile must run before
     * this is called directly.
     */
    public void fetchProfile(String userId, String viewerUserId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<UserProfileInfoModel>> call = apiService.usersinfo(userId, viewerUserId);
        call.enqueue(new Callback<List<UserProfileInfoModel>>() {
            @Override
            public void onResponse(Call<List<UserProfileInfoModel>> call, Response<List<UserProfileInfoModel>> response) {
                // A non-2xx response publishes a null body.
                data.setValue(response.body());
                Gson gson = new Gson();
                gson.toJson(response.body());
            }

            // A failed call publishes nothing, so the LiveData keeps whatever value it had, or
            // stays unset.
            @Override
            public void onFailure(Call<List<UserProfileInfoModel>> call, Throwable t) {
            }
        });
    }
}
