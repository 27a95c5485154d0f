/*
 * Sends one test score to the server as WorkManager background work and maps the outcome to a work
 * result. doWork reads the ids, score and time from the input data and calls submitTestScore.
 * submitTestScore blocks the worker thread on a latch until Retrofit's callback has stored a code
 * or the body text in callbackResult.
 */
package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestScoreWorker extends Worker {

	MyPersonalData personalData;

	/**
	 * Written on the callback thread and read after await returns; the latch's countDown and await
	 * order the write before the read.
	 */
	String callbackResult = "";

	public TestScoreWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {

		// Missing numeric inputs become 0, and a missing totaltime stays null.
		int testid = getInputData().getInt("testid", 0);
		int testscore = getInputData().getInt("testscore", 0);
		int quizid = getInputData().getInt("quizid", 0);
		String totaltime = getInputData().getString("totaltime");

		try {
			// submitTestScore waits for the answer; a network failure, an error answer or an
			// unreadable body is retried later. An exception while sending gives failure.
			submitTestScore(testid, testscore, "" + quizid, totaltime);
			// A body such as " ok " trims to "ok" and gives success, as does "r" for a logged-out
			// user; only "f" and "e" cause a retry.
			return (callbackResult.equals("f") || callbackResult.equals("e")) ? Result.retry() : Result.success();
		} catch (Exception e) {

			return Result.failure();

		}
	}

	public void submitTestScore(Integer testid, int testscore, String quizid, String totaltime) throws InterruptedException {

		personalData = new MyPersonalData(getApplicationContext());
		boolean userloggedin = personalData.isLoggedIn();

		// With no logged-in user, nothing is sent.
		if (userloggedin) {
			Call<ResponseBody> scoreCall = ApiClient.getClient().create(ApiInterface.class).testscoreapi(personalData.getStringPref("userid"), "" + testid, "" + testscore, quizid, totaltime, personalData.getApiKey());
			CountDownLatch answered = new CountDownLatch(1);
			scoreCall.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						// callbackResult holds the trimmed body, "e" on a read error, "f" on
						// network failure or an error answer, or "r" when not logged in.
						callbackResult = (response.body() != null) ? response.body().string().trim() : "f";
						if (callbackResult.equals("a")) {

						}
					} catch (IOException e) {
						callbackResult = "e";
					}
					answered.countDown();
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					callbackResult = "f";
					answered.countDown();
				}
			});
			// Blocks until one of the callbacks counts down; there is no timeout.
			answered.await();
		} else {
			callbackResult = "r";
		}
	}
}
