/*
 * Fetches one page of the user's favorite current-affairs notes from the server and publishes it
 * through LiveData. observeNotes creates the LiveData and starts the request only on its first
 * call. Later calls on the same instance return the same LiveData and ignore their new arguments.
 * Observers get the parsed list on success and null otherwise, so each caller must handle null.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavCurrentViewModel extends ViewModel {
    private MutableLiveData notesLiveData;

    public LiveData observeNotes(String userid , String catid, Integer status,
                                 Integer pagesize,
                                 String apiKey) {
        // The null check means one instance issues at most one request, so each new page needs a
        // new FavCurrentViewModel.
        if (notesLiveData == null) {
            notesLiveData = new MutableLiveData();
            requestFavNotes(userid,catid,  status, pagesize,  apiKey);
        }

        return notesLiveData;
    }

    public void requestFavNotes(String userid , String catid, Integer status, Integer pagesize,
                             String apiKey) {
        ApiClient.getClient().create(ApiInterface.class)
                .getFavNotesData(userid,catid, status,
                        pagesize, apiKey)
                .enqueue(new Callback<List<ShortNotesModel>>() {
                    @Override
                    public void onResponse(Call<List<ShortNotesModel>> call, Response<List<ShortNotesModel>> response) {
                        // setValue is called straight from the callback, which Retrofit on Android
                        // runs on the main thread, as setValue requires.
                        notesLiveData.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<ShortNotesModel>> call, Throwable t) {
                        // A failed request delivers null too, as a non-2xx status does.
                        notesLiveData.setValue(null);
                    }
                });
    }
}
