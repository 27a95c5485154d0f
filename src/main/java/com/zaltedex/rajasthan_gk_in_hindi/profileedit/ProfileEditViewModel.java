/*
 * Posts profile edits to the user-info API and exposes the result as LiveData. getProfileResult
 * creates the LiveData and starts the request only on its first call. postProfile enqueues the
 * call and publishes either the response body or null. Later calls on the same instance return the
 * first result without posting again.
 */
package com.zaltedex.rajasthan_gk_in_hindi.profileedit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.signin.ResultSignInModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEditViewModel extends ViewModel {
    private MutableLiveData<List<ResultSignInModel>> data;

    /**
     * The null check makes this a one-shot call. A second call with other values returns the same
     * LiveData and sends nothing.
     */
    public LiveData<List<ResultSignInModel>> getProfileResult(String name, String email, String gender, String dob, String state, String district,
                                                              String phone, String apikey) {
        if (data == null) {
            data = new MutableLiveData<>();
            postProfile(name, email, gender, dob,
                    state, district, phone, apikey);
        }
        return data;
    }

    /**
     * dob and district are sent as given. ProfileEditActivity passes "" for both.
     */
    public void postProfile(String name, String email, String gender, String dob, String state, String district,
                            String phone, String apikey) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Arguments are passed in the order the API method takes them. dob and district go through
        // unchanged.
        Call<List<ResultSignInModel>> call = apiService.addusersinfo(name, email, gender, dob, state, district, phone, apikey);
        call.enqueue(new Callback<List<ResultSignInModel>>() {
            @Override
            public void onResponse(Call<List<ResultSignInModel>> call, Response<List<ResultSignInModel>> response) {
                // A non-2xx response yields a null body, as a failed request does, and
                // ProfileEditActivity's observer takes null as a failed submit.
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ResultSignInModel>> call, Throwable t) {
                // Publishes null on a network or conversion failure, so the observer can restore
                // the submit button.
                data.setValue(null);
            }
        });
    }
}
