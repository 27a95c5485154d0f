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

/**
 * Each instance makes at most one sign-in request.
 */
public class SignInViewModel extends ViewModel {
    private MutableLiveData liveData;

    /**
     * Only the first call on an instance sends the request. Later calls return the cached LiveData
     * and discard their arguments.
     */
    public LiveData signIn(String displayName, String userEmail,
                           String sp1, String phoneNumber, String sp2,
                           Boolean gauthStatus, int setAuth,
                           String sp3, String userId, String referrer, String sp4){
        if(liveData==null){
            liveData=new MutableLiveData<List<ResultSignInModel>>();
            fetchSignIn(displayName, userEmail, sp1, phoneNumber,
                    sp2, gauthStatus, setAuth, sp3, userId, referrer, sp4);
        }
        return liveData;
    }

    /**
     * Each call builds a new API proxy and passes the arguments to dosignin in the order received.
     * The callbacks run on the Android main thread.
     */
    public void fetchSignIn(String displayName, String userEmail,
                            String sp1, String phoneNumber, String sp2,
                            Boolean gauthStatus, int setAuth, String sp3,
                            String userId, String referrer, String sp4){
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<List<ResultSignInModel>> call= apiInterface.dosignin(displayName,
                userEmail, sp1, phoneNumber, sp2, gauthStatus, setAuth, sp3,
                userId, referrer, sp4);
        call.enqueue(new Callback<List<ResultSignInModel>>() {
            @Override
            public void onResponse(Call<List<ResultSignInModel>> call, Response<List<ResultSignInModel>> response) {
                // response.body() is null for a non-2xx status, and that null is passed on
                // unchanged, as it is for a failed request.
                liveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ResultSignInModel>> call, Throwable t) {
                liveData.setValue(null);
            }
        });
    }
}
