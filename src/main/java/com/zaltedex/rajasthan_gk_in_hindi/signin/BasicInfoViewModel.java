/*
 * Loads basic-info items from the server once per view model and hands them to observers through
 * LiveData. loadBasicInfo creates the LiveData and starts the request only on its first call.
 * fetchBasicInfo enqueues the Retrofit call and posts the response body from the callback, which
 * Retrofit runs on the Android main thread, as setValue requires.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasicInfoViewModel extends ViewModel {
    private MutableLiveData<List<BasicInfoModel>> liveData;

    /**
     * Later calls return the same LiveData and ignore their arguments, so the first userId,
     * appVersion and apiKey decide what is fetched.
     */
    public LiveData<List<BasicInfoModel>> loadBasicInfo(String userId, String appVersion, String apiKey){
        if(liveData==null){
            liveData=new MutableLiveData<List<BasicInfoModel>>();
            fetchBasicInfo(userId, appVersion, apiKey);
        }
        return liveData;
    }

    /**
     * Writes into liveData, so it must not run before loadBasicInfo has created it; called again
     * after that, it sends a new request and replaces the posted value.
     */
    public void fetchBasicInfo(String userId, String appVersion, String apiKey){
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<List<BasicInfoModel>> call=apiInterface.getBasicInfoData(userId, appVersion, apiKey);
        call.enqueue(new Callback<List<BasicInfoModel>>() {
            @Override
            public void onResponse(Call<List<BasicInfoModel>> call, Response<List<BasicInfoModel>> response) {
                // The body is null for a non-2xx status, and that null is posted as is.
                liveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<BasicInfoModel>> call, Throwable t) {

            }
        });
    }
}
