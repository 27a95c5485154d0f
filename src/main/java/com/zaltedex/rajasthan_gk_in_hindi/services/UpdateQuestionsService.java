/*
 * Started service that keeps the local questions table in step with the server through two
 * Retrofit calls, both issued on each start. updateQuestions sends the last stored update time,
 * rewrites the matching rows in place, and saves the update time of the last returned question as
 * the next starting point. fetchNewQuestions sends the highest local _id, inserts each returned
 * question as a new row and shows a notification with the count. Both callbacks use the
 * personalData and database fields, so onStartCommand must set those before either method runs.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavQuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateQuestionsService extends Service {

    MyPersonalData personalData;
    SQLiteDatabase database;
    /**
     * fetchNewQuestions replaces this value with the table's MAX(_id) before sending it.
     */
    int lastQuNum = 4968;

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

        personalData = new MyPersonalData(this);
        // Set before either request, so both callbacks write through the same handle.
        database = new DBUtils(this).openDatabase();

        // Both calls are asynchronous, so the updates and the inserts may complete in either
        // order.
        updateQuestions();
        fetchNewQuestions();

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    public void fetchNewQuestions(){
        // An aggregate query without GROUP BY returns exactly one row, so the loop runs once and
        // stores MAX(_id) in lastQuNum.
        Cursor cursor = database.rawQuery("select MAX(_id)  FROM questions", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            lastQuNum = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String userId = personalData.getStringPref("userid");
        // Sends the stored user id, the highest local id as a string (5000 becomes "5000") and the
        // API key.
        Call questionsCall = apiInterface.insertquapi(userId, lastQuNum + "", personalData.getApiKey());
        questionsCall.enqueue(new Callback<List<FavQuestionsModel>>() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception thrown while handling the body is caught below. Handling stops
                    // at that point, and rows inserted before it stay in the table.
                    List<FavQuestionsModel> questionList = (List<FavQuestionsModel>) response.body();
                    if (questionList != null) {
                        if (!questionList.isEmpty()) {

                            for (int i = 0; i < questionList.size(); i++) {
                                FavQuestionsModel quModel = questionList.get(i);
                                // The id and category are stored after decodeBase64, while the
                                // question, options and explanation are stored as received.
                                String quId = personalData.decodeBase64(quModel.get_id());
                                String qu = quModel.getQuestion();
                                String opta = quModel.getOpta();
                                String optb = quModel.getOptb();
                                String optc = quModel.getOptc();
                                String optd = quModel.getOptd();
                                // The stored answer is decodeBase64(ans) joined with
                                // decodeBase64(_id) and then passed through encodeBase64.
                                // updateQuestions builds it the same way.
                                String ans = personalData.encodeBase64(personalData.decodeBase64(quModel.getAns())+personalData.decodeBase64(quModel.get_id()));
                                String catid = personalData.decodeBase64(quModel.getCatid());
                                String explanation = quModel.getExplanation();

                                ContentValues values = new ContentValues();
                                values.put("_id", quId);
                                values.put("question", qu);
                                values.put("opta", opta);
                                values.put("optb", optb);
                                values.put("optc", optc);
                                values.put("optd", optd);
                                values.put("ans", ans);
                                values.put("catid", catid);
                                // New rows start with status 0, yourans 0 and an empty img. Their
                                // qudate is today's date formatted dd.MM.yyyy.
                                values.put("status", 0);
                                values.put("explanation", explanation);
                                values.put("qudate", new DateTimeUtils(getApplicationContext()).formatCurrentDate("dd.MM.yyyy"));
                                values.put("img", "");
                                values.put("yourans", 0);
                                // insert returns -1 instead of throwing on a constraint conflict
                                // such as an existing _id, so a duplicate is skipped and the loop
                                // continues.
                                database.insert("questions", null, values);
                            }
                            String lastQuUpdateTime = personalData.decodeBase64(questionList.get(questionList.size() - 1).getUpdatetime());
                            // The count in the notification is the number of questions returned,
                            // not the number of rows actually inserted.
                            new NotificationsUtils(getApplicationContext())
                                    .showNotification("New " + questionList.size() + " Questions added!", "New questions added in Rajasthan GK app.");
                            // Saves the lastQuNum that was sent, which is the highest id before
                            // these inserts, not the highest id now stored.
                            personalData.savePref("lastqunum", lastQuNum + "");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }



    public void updateQuestions(){
        // A null or empty lastquupdated preference falls back to a fixed default timestamp.
        String lastupdated = (personalData.getStringPref("lastquupdated") != null && !personalData.getStringPref("lastquupdated").isEmpty()) ? personalData.getStringPref("lastquupdated") : "2022-06-08 05:25:02";
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String userId = personalData.getStringPref("userid");
        // Sends the stored user id, the last update time and the API key.
        Call questionsCall = apiInterface.updatequapi(userId, lastupdated, personalData.getApiKey());
        questionsCall.enqueue(new Callback<List<FavQuestionsModel>>() {
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    List<FavQuestionsModel> questionList = (List<FavQuestionsModel>) response.body();
                    if (questionList != null){
                        if (!questionList.isEmpty()){

                            for (int i=0;i<questionList.size();i++){
                                FavQuestionsModel quModel=questionList.get(i);
                                String quId = personalData.decodeBase64(quModel.get_id());
                                String qu = quModel.getQuestion();
                                String opta = quModel.getOpta();
                                String optb = quModel.getOptb();
                                String optc = quModel.getOptc();
                                String optd = quModel.getOptd();
                                // The answer is built the same way as in fetchNewQuestions, so
                                // updated and inserted rows use one format.
                                String ans = personalData.encodeBase64(personalData.decodeBase64(quModel.getAns())+personalData.decodeBase64(quModel.get_id()));
                                String catid = personalData.decodeBase64(quModel.getCatid());
                                String explanation = quModel.getExplanation();

                                // Updates reset status to 0 and img to empty but leave qudate and
                                // yourans untouched.
                                ContentValues values = new ContentValues();
                                values.put("_id", quId);
                                values.put("question", qu);
                                values.put("opta", opta);
                                values.put("optb", optb);
                                values.put("optc", optc);
                                values.put("optd", optd);
                                values.put("ans", ans);
                                values.put("catid", catid);
                                values.put("status", 0);
                                values.put("explanation", explanation);
                                values.put("img", "");
                                // Rows are matched by the decoded _id. A returned question with no
                                // local row updates zero rows and is not added here.
                                database.update("questions", values, "_id=?", new String[]{quId});
                            }
                            // The update time of the last element in the list, after decodeBase64,
                            // becomes the next request's starting point, so the list order decides
                            // which time is kept.
                            String lastQuUpdateTime = personalData.decodeBase64(questionList.get(questionList.size() - 1).getUpdatetime());
                            personalData.savePref("lastquupdated", lastQuUpdateTime);

                        }
                    }
                }catch (Exception e){                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {


            }
        });

    }


}
