/*
 * Sends a finished test's score, answers, time and category to the server through Retrofit's
 * onlinetestscoreapi. The reply is exposed as LiveData holding a list of UserInfoAddModel. Only
 * the first fetchResult call creates the LiveData and starts the request. Later calls return the
 * same LiveData and ignore their arguments for as long as the ViewModel lives.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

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

public class ResultViewModel extends ViewModel {

    private MutableLiveData<List<UserInfoAddModel>> result;
    public LiveData<List<UserInfoAddModel>> fetchResult(String userId, Integer testId, String testScore,String answers,int quizId,String totalTime,int testCategory,int lastStatus) {
        if (result == null) {
            result = new MutableLiveData<>();
            requestResult(userId, testId,testScore,answers,quizId,totalTime,testCategory,lastStatus);
        }
        return result;
    }
    /**
     * Needs result to exist already, so it must follow fetchResult. The call is enqueued and runs
     * asynchronously, and Retrofit on Android delivers the callbacks on the main thread, which is
     * why setValue can be used.
     */
    public void requestResult(String userId, Integer testId, String testScore,String answers,int quizId,String totalTime,int testCategory,int lastStatus) {

        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<List<UserInfoAddModel>> call = request.onlinetestscoreapi(userId,testId,testScore,answers,quizId,totalTime,testCategory,lastStatus);
        call.enqueue(new Callback<List<UserInfoAddModel>>() {
            @Override
            public void onFailure(Call<List<UserInfoAddModel>> call, Throwable t) {
                // A network failure posts null, so observers must treat null as an error.
                result.setValue(null);
            }
            @Override
            public void onResponse(Call<List<UserInfoAddModel>> call, Response<List<UserInfoAddModel>> response) {

                // body() is also null for a non-2xx response, so an HTTP error reaches observers
                // as null too.
                result.setValue(response.body());
            }
        });
    }
}
