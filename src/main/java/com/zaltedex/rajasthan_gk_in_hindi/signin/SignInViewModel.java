/*
 * Sends one sign-in request to the server and exposes the result list through LiveData. signIn
 * creates the LiveData and enqueues the Retrofit call only the first time it runs on an instance.
 * fetchSignIn builds the call from its eleven arguments and posts either the response body or
 * null, so observers get a list only for a successful reply with a body.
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

public class SignInViewModel extends ViewModel {
    private MutableLiveData<List<ResultSignInModel>> liveData;

    /**
     * A second call on the same instance returns the existing LiveData and ignores its new
     * arguments, so a fresh sign-in needs a new SignInViewModel, as the sign-in screen creates one
     * per request.
     */
    public LiveData<List<ResultSignInModel>> signIn(String displayName, String userEmail,
                           String photoUrl, String phoneNumber, String appVersion,
                           Boolean gauthStatus, int setAuth,
                           String fcmToken, String userId, String referrer, String androidId){
        if(liveData==null){
            liveData=new MutableLiveData<List<ResultSignInModel>>();
            fetchSignIn(displayName, userEmail, photoUrl, phoneNumber,
                    appVersion, gauthStatus, setAuth, fcmToken, userId, referrer, androidId);
        }
        return liveData;
    }

    /**
     * Writes into liveData, so it must not run before signIn has created it; called again after
     * that, it sends another request and replaces the posted value.
     */
    public void fetchSignIn(String displayName, String userEmail,
                            String photoUrl, String phoneNumber, String appVersion,
                            Boolean gauthStatus, int setAuth, String fcmToken,
                            String userId, String referrer, String androidId){
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<List<ResultSignInModel>> call= apiInterface.dosignin(displayName,
                userEmail, photoUrl, phoneNumber, appVersion, gauthStatus, setAuth, fcmToken,
                userId, referrer, androidId);
        call.enqueue(new Callback<List<ResultSignInModel>>() {
            @Override
            public void onResponse(Call<List<ResultSignInModel>> call, Response<List<ResultSignInModel>> response) {
                // response.body() is null for a non-2xx status, and that null is passed on
                // unchanged, as it is for a failed request.
                liveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ResultSignInModel>> call, Throwable t) {
                // Posting null instead of leaving the value unset makes the observer run, which on
                // the sign-in screen reopens that screen.
                liveData.setValue(null);
            }
        });
    }
}
