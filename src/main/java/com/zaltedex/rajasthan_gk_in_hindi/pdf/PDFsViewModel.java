package com.zaltedex.rajasthan_gk_in_hindi.pdf;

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
 * Caches one page of PDFs for the lifetime of the ViewModel.
 */
public class PDFsViewModel extends ViewModel {

    private MutableLiveData<List<PdfsModel>> data;

    /**
     * Only the first call fetches. Later calls with another lesson, page or limit return the
     * first result unchanged.
     */
    public LiveData<List<PdfsModel>> getPdfs(String userId, String lessonId, Integer page, Integer limit, String apiKey) {
        if (data == null) {
            data = new MutableLiveData<>();
            fetchPdfs(userId, lessonId, page, limit, apiKey);
        }
        return data;
    }

    /**
     * Requires data to be set up by getPdfs first. A failed call publishes null, as an unsuccessful
     * status does.
     */
    public void fetchPdfs(String userId, String lessonId, Integer page, Integer limit, String apiKey) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<PdfsModel>> call = apiService.getPDFsData(userId, lessonId, page, limit, apiKey);
        call.enqueue(new Callback<List<PdfsModel>>() {
            @Override
            public void onResponse(Call<List<PdfsModel>> call, Response<List<PdfsModel>> response) {
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<PdfsModel>> call, Throwable t) {
                data.setValue(null);
            }
        });
    }

}
