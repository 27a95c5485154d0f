/*
 * Loads a lesson's important-question notes over Retrofit into LiveData for observers. getNotes
 * creates the LiveData and starts a single fetch on its first call, and fetchNotes sets the
 * response body once the call returns.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesViewModel extends ViewModel {
    private MutableLiveData<List<NotesModel>> notesLiveData;

    /**
     * Later calls return the same LiveData without fetching, even when a different lessonID is
     * passed.
     */
    public LiveData<List<NotesModel>> getNotes(String lessonID) {
        if (this.notesLiveData == null) {
            this.notesLiveData = new MutableLiveData<>();
            fetchNotes(lessonID);
        }
        return this.notesLiveData;
    }

    /**
     * Must run after getNotes, because notesLiveData stays null until then and the callback would
     * throw.
     */
    public void fetchNotes(String lessonID) {
        // enqueue runs the call asynchronously. Retrofit on Android delivers callbacks on the main
        // thread, which is why setValue can be used.
        ApiClient.getClient().create(ApiInterface.class).getImportantquData(lessonID).enqueue(new Callback<List<NotesModel>>() {
            // Failures are ignored, so the LiveData keeps its previous value or stays unset.
            @Override
            public void onFailure(Call<List<NotesModel>> call, Throwable th) {
            }

            @Override
            public void onResponse(Call<List<NotesModel>> call, Response<List<NotesModel>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so observers can
                // receive null.
                NotesViewModel.this.notesLiveData.setValue(response.body());
            }
        });
    }
}
