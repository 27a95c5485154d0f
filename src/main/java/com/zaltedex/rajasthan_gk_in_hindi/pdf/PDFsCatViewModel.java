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
 * Caches the category list for the lifetime of the ViewModel.
 */
public class PDFsCatViewModel extends ViewModel {

    private MutableLiveData<List<PdfCatModel>> data;

    /**
     * The fetch runs only on the first call. Later calls return the same LiveData, even with a
     * different API key or page, and do not refetch.
     */
    public LiveData<List<PdfCatModel>> getCategories(String apiKey, Integer page) {
        if (data == null) {
            data = new MutableLiveData<>();
            fetchCategories(apiKey, page);
        }
        return data;
    }

    /**
     * data must already exist, which means getCategories has been called first. Otherwise the
     * callback dereferences null.
     */
    public void fetchCategories(String apiKey, Integer page) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<PdfCatModel>> call = apiService.getPDFCatData(apiKey, page);
        call.enqueue(new Callback<List<PdfCatModel>>() {
            @Override
            public void onResponse(Call<List<PdfCatModel>> call, Response<List<PdfCatModel>> response) {
                // For an unsuccessful HTTP status, Retrofit leaves body() null, and that null is
                // passed on as is.
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<PdfCatModel>> call, Throwable t) {
                // A failed call delivers null too, as an unsuccessful status does.
                data.setValue(null);
            }
        });
    }

}
