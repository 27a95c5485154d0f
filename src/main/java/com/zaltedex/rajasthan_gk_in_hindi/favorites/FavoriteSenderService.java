/*
 * Uploads favourites saved in the local SQLite table to the server each time the service is
 * started. onStartCommand sets personalData before calling syncFavorites, which reads that field,
 * so this order matters. syncFavorites creates the table if needed and reads up to 500 rows whose
 * _id is above the stored "lastserverfavid". It encodes each column and sends them in one request,
 * and the callback saves the last _id read.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteSenderService extends Service {

    MyPersonalData personalData;

    /**
     * _id of the last row read by the cursor loop; kept in a field so the asynchronous callback
     * can save it after the response arrives.
     */
    String lastFavId;
    public FavoriteSenderService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is used only through start requests.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void  syncFavorites(){
        // Offline, nothing is read or sent.
        if (personalData.isNetworkConnected()) {
            List<FavoriteModel> favoriteModels = new ArrayList<>();
            SQLiteDatabase sqLiteDatabase = new DBUtils(FavoriteSenderService.this).openDatabase();
            boolean tableFound = new DBUtils(this).tableExists(sqLiteDatabase,"favorites");
            // Creating the table lets the query below run on a database where no favourite has
            // been saved yet.
            if (!tableFound){
                String query = "CREATE TABLE IF NOT EXISTS favorites " +
                        "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, contype TEXT, qunum INTEGER, userid TEXT, status INTEGER DEFAULT 1, dated TEXT);";
                sqLiteDatabase.execSQL(query);
            }
            // An unset or empty marker becomes "0", so the first sync reads from the start; LIMIT
            // 500 caps one batch and further rows wait for later starts.
            Cursor  cursor = sqLiteDatabase.rawQuery("SELECT * FROM favorites WHERE _id>"+((personalData.getStringPref("lastserverfavid")!=null
                    && !personalData.getStringPref("lastserverfavid").isEmpty())?personalData.getStringPref("lastserverfavid"):"0")+" LIMIT 500",null);

            if (cursor.getCount() >0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column indexes follow the CREATE statement: 0 _id, 1 contype, 2 qunum, 3
                    // userid, 4 status, 5 dated. lastFavId is overwritten on each row and ends as
                    // the last row's _id.
                    lastFavId = cursor.getString(0);

                    favoriteModels.add(new FavoriteModel(
                            personalData.encodeBase64(cursor.getString(0)),
                            personalData.encodeBase64(cursor.getString(1)),
                            personalData.encodeBase64(cursor.getString(2)),
                            personalData.encodeBase64(cursor.getString(3)),
                            personalData.encodeBase64(cursor.getString(4)),
                            personalData.encodeBase64(cursor.getString(5))
                    ));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            // An empty batch sends no request.
            if (cursor.getCount()>0) {
                // lastserverfavid moves on only once the server took the rows, so a failed upload
                // sends them again on the next start.
                ApiClient.getClient().create(ApiInterface.class).addFavInfo(favoriteModels)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() != null) {
                                        // string() reads the body to its end and closes it; the
                                        // text is not used.
                                        response.body().string();
                                    }

                                    if (response.isSuccessful())
                                            personalData.savePref("lastserverfavid", lastFavId);

                                    long currentTime = new Date().getTime();
                                    // Saved whenever a response arrives, successful or not, as
                                    // epoch milliseconds in string form.
                                    personalData.savePref("lastserverscoretime", "" + currentTime);


                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();

        syncFavorites();

        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
