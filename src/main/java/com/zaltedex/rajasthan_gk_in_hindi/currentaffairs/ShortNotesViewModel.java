/*
 * Fetches one page of notes for a user and month through the Retrofit ApiInterface and exposes it
 * as LiveData. getNotes creates the LiveData and starts the request only on its first call. Later
 * calls on the same instance return that LiveData and ignore their arguments, so each new page
 * needs a new instance.
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShortNotesViewModel extends ViewModel {
        private MutableLiveData<List<ShortNotesModel>> notesData;

        public LiveData<List<ShortNotesModel>> getNotes(String user_id,
                                 String month,
                                 Integer page,
                                 Integer pageSize,
                                 String api_key) {
            if (notesData == null) {
                notesData = new MutableLiveData<List<ShortNotesModel>>();
                // The request starts after the LiveData exists, since its callback writes into
                // that LiveData.
                loadNotes(user_id, month, page, pageSize, api_key);
            }
            return notesData;
        }

        public void loadNotes(String user_id,
                            String month,
                            Integer page,
                            Integer pageSize,
                            String api_key) {

            Retrofit retrofit = ApiClient.getClient();

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<List<ShortNotesModel>> call = apiInterface.getShortNotesData(
                    user_id, month,page,pageSize, api_key);
            // Retrofit on Android runs this callback on the main thread, which is why setValue can
            // be used rather than postValue.
            call.enqueue(new Callback<List<ShortNotesModel>>() {
                @Override
                public void onResponse(Call<List<ShortNotesModel>> call, Response<List<ShortNotesModel>> response) {
                    // body() is null for an unsuccessful HTTP response, so observers then receive
                    // null.
                    notesData.setValue(response.body());
                }

                @Override
                public void onFailure(Call<List<ShortNotesModel>> call, Throwable t) {
                }
            });

        }
}
