/*
 * Loads favourite questions for a category and sub-category once per ViewModel and exposes them as
 * LiveData. The first getFavQuestions call creates the holder and starts a Retrofit request. Later
 * calls return that same holder even with other arguments, and the callback sets the response body
 * into it on the main thread.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavQuizQuViewModel extends ViewModel {
    private MutableLiveData questionsLiveData;

    public LiveData getFavQuestions(String category,String subCategory) {
        if (questionsLiveData == null) {
            questionsLiveData =  new MutableLiveData<>();
            fetchFavQuestions(category,subCategory);
        }
        return questionsLiveData;
    }

    public void fetchFavQuestions(String category, String subCategory) {


        ApiClient.getClient()
                .create(ApiInterface.class)
                .getFavQuData(category,subCategory)
                .enqueue(new Callback<List<FavQuestionsModel>>() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Retrofit gives a null body for an unsuccessful response, so observers
                        // can receive null.
                        questionsLiveData.setValue(response.body());
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }//end fetchFavQuestions()
}
