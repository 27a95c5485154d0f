/*
 * Wraps one Retrofit request for the alerts list in LiveData. getAlerts creates the LiveData and
 * starts the request only on its first call; later calls return the same object without another
 * request, whatever arguments they pass. The asynchronous callback publishes the response body, or
 * null on a network failure, to the observers.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiNotiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertsListViewModel extends ViewModel {

    private MutableLiveData<List<AlertsListModel>> alertsLiveData;

    public LiveData<List<AlertsListModel>> getAlerts(String apiPin, String appLink){
        if(alertsLiveData == null){
            alertsLiveData = new MutableLiveData<>();
            this.fetchAlerts(apiPin, appLink);
        }
        return alertsLiveData;
    }

    public void fetchAlerts(String apiPin, String appLink) {
        ApiInterface apiInterface = ApiNotiClient.getNotiClient().create(ApiInterface.class);
        Call<List<AlertsListModel>> call = apiInterface.getAlertsData(apiPin, appLink);
        call.enqueue(new Callback<List<AlertsListModel>>() {
            @Override
            public void onResponse(Call<List<AlertsListModel>> call, Response<List<AlertsListModel>> response) {
                // Retrofit gives a null body for a non-successful HTTP status, so observers see
                // null both then and on failure.
                List<AlertsListModel> alertsListModels = response.body();
                // setValue is allowed here because Retrofit on Android runs callbacks on the main
                // thread.
                alertsLiveData.setValue(alertsListModels);
            }

            @Override
            public void onFailure(Call<List<AlertsListModel>> call, Throwable t) {
                // null marks a failed request; AlertListActivity then inserts no rows.
                alertsLiveData.setValue(null);
            }
        });
    }

}
