/*
 * Fetches one page of the user's favorite exam-question notes from the server and publishes it
 * through LiveData. observeNotes creates the LiveData and starts the request only on its first
 * call, so later calls on the same instance return the same LiveData and ignore their new
 * arguments. Observers get the parsed list on success and null otherwise.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavOldQuViewModel extends ViewModel {
    private MutableLiveData notesLiveData;

    public LiveData observeNotes(String userid , String catid, Integer status,
                                 Integer pagesize,
                                 String apiKey) {
        // Because of this check, one instance sends at most one request, and FavListActivity
        // creates a new instance for every page.
        if (notesLiveData == null) {
            notesLiveData = new MutableLiveData();
            requestFavNotes(userid,catid,  status, pagesize,  apiKey);
        }

        return notesLiveData;
    }

    public void requestFavNotes(String userid , String catid, Integer status, Integer pagesize,
                                String apiKey) {
        ApiClient.getClient().create(ApiInterface.class)
                .getFavOldQuData(userid,catid, status,
                        pagesize, apiKey)
                .enqueue(new Callback<List<NotesModel>>() {
                    @Override
                    public void onResponse(Call<List<NotesModel>> call, Response<List<NotesModel>> response) {
                        // setValue is called directly because Retrofit on Android delivers this
                        // callback on the main thread, which setValue requires.
                        notesLiveData.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<NotesModel>> call, Throwable t) {
                        // A failed request delivers null too, as a non-2xx status does.
                        notesLiveData.setValue(null);
                    }
                });
    }
}
