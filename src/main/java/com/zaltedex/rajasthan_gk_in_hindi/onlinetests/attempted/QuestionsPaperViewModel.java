/*
 * Holds a list of questions fetched once from the pre-test API. The first getQuestions call
 * creates the LiveData and starts an asynchronous Retrofit request, and later calls return that
 * same LiveData without refetching. Observers receive the response body, or null when the request
 * fails.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsPaperViewModel extends ViewModel {
    private MutableLiveData<List<QuestionsModel>> questionsLiveData;

    /**
     * Only the first call's arguments are used. Later calls with other ids still return the cached
     * LiveData.
     */
    public LiveData<List<QuestionsModel>> getQuestions(String userId, String testId,String apiKey) {
        if (questionsLiveData == null) {
            questionsLiveData = new MutableLiveData<>();
            fetchQuestions(userId, testId,apiKey);
        }
        return questionsLiveData;
    }

    /**
     * Must run after getQuestions has created questionsLiveData, because both callbacks write into
     * that field.
     */
    public void fetchQuestions(String userId, String testId, String apiKey) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<QuestionsModel>> call = apiInterface.getPreTestQuestionsData(userId, testId,apiKey);
        //retrofit will execute further
        call.enqueue(new Callback<List<QuestionsModel>>() {
            @Override
            public void onResponse(Call<List<QuestionsModel>> call, @NonNull Response<List<QuestionsModel>> response) {
                // Retrofit gives a null body for unsuccessful HTTP codes, so observers see null
                // for those responses as well as for failures.
                questionsLiveData.setValue(response.body());
            }
            @Override
            public void onFailure(Call<List<QuestionsModel>> call, @NonNull Throwable t) {
                questionsLiveData.setValue(null);
            }
        });
    }
}
