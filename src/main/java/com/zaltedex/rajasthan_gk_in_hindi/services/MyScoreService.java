/*
 * Started service that replaces the local quizscore table with the scores the server holds for the
 * stored user. syncScores opens the database, observes ScoreViewModel.loadScores forever and hands
 * each response to saveScores. saveScores reads only the first ScoresModel's test scores, clears
 * quizscore and inserts one row per entry, after running each field through decodeBase64. The
 * scoreadded preference is set to YES once after observeForever returns and again after each
 * response is handled, whether or not any rows were written.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.zaltedex.rajasthan_gk_in_hindi.addscore.ScoreViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.addscore.ScoresModel;
import com.zaltedex.rajasthan_gk_in_hindi.addscore.TestScoresModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class MyScoreService extends Service {

    MyPersonalData personalData;

    @Override
    public IBinder onBind(Intent intent) {
       throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

            syncScores();

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    public void syncScores(){
        personalData = new MyPersonalData(getApplicationContext());
        String userId = personalData.getStringPref("userid");
        SQLiteDatabase database=new DBUtils(this).openDatabase();

        ScoreViewModel scoreViewModel=new ScoreViewModel();
        // The request uses the stored userid and the API key. The callback captures the database
        // handle opened above and uses it for the delete.
        scoreViewModel.loadScores(userId,personalData.getApiKey()).observeForever(response ->{
            saveScores(database,response);
        });

        personalData.savePref("scoreadded","YES");

    }

    private void saveScores(SQLiteDatabase database,List<ScoresModel> response) {
        if (response != null) {
            if (!response.isEmpty()) {
                // Only the first element of the response is read; any further ScoresModel entries
                // are ignored.
                List<TestScoresModel> scorelist = response.get(0).getTestscores();
                if (scorelist != null) {
                    if (!scorelist.isEmpty()) {
                        // The table is cleared only when the server returned at least one score,
                        // so a null or empty response leaves the existing rows in place.
                        database.delete("quizscore", null, null);
                        for (int i = 0; i < scorelist.size(); i++) {
                            // Each field goes through decodeBase64 before it is stored. The three
                            // id and score values must then parse as integers in insertScore.
                            String catId=personalData.decodeBase64(scorelist.get(i).getTestid());
                            String score=personalData.decodeBase64(scorelist.get(i).getTestscore());
                            String realId=personalData.decodeBase64(scorelist.get(i).getQuizid());
                            String dateString=personalData.decodeBase64(scorelist.get(i).getTestdate());
                            insertScore(catId,score,realId,dateString);
                        }
                    }
                }
            }
        }
        personalData.savePref("scoreadded","YES");
    }

    public void insertScore(String catId,String score,String realquizId,String dateString){
        // Each row opens its own database handle instead of reusing the one held by saveScores.
        SQLiteDatabase database=new DBUtils(this).openDatabase();
        ContentValues values=new ContentValues();
        // Integer.parseInt throws NumberFormatException for non-numeric text. That happens outside
        // the try block, so the exception leaves the loop in saveScores.
        values.put("catid",Integer.parseInt(catId));
        values.put("score",Integer.parseInt(score));
        values.put("realquizid",Integer.parseInt(realquizId));
        values.put("datequiz",dateString);
        // Rows synced from the server are stored with status 1.
        values.put("status",1);
        try {
            // A failing insert is ignored, and the loop moves on to the next row.
            database.insert("quizscore",null,values);
        }catch (Exception e){

        }
    }


}
