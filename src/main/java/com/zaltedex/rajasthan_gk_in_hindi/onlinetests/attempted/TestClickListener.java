/*
 * Click listener for a row in the attempted-tests list. It captures the test model, its display
 * fields and the row's view holder at construction, then on each click forwards all of them, plus
 * the clicked view, to the static AttemptedTestsAdapter.openAttemptedTestFor. The captured values
 * are public and final, so they stay fixed for the listener's lifetime; a row showing a different
 * test needs a new listener.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.view.View;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;

public final class TestClickListener implements View.OnClickListener {
    public final TestsModel test;
    public final String testName;
    public final String testUrl;
    public final String testId;
    public final String score;
    public final String date;
    public final String time;
    public final String language;
    public final String subject;
    public final AttemptedTestsAdapter.MyViewHolder holder;
    public final AttemptedTestsAdapter adapter;

    /**
     * Stores every argument unchanged, with no checks, so null values are passed through to
     * openAttemptedTestFor as they are.
     */
    public TestClickListener(AttemptedTestsAdapter adapter, TestsModel test, String testName,
                             String testUrl, String testId, String score,
                             String date, String time, String language,
                             String subject, AttemptedTestsAdapter.MyViewHolder holder) {

        this.adapter = adapter;
        this.test = test;
        this.testName = testName;
        this.testUrl = testUrl;
        this.testId = testId;
        this.score = score;
        this.date = date;
        this.time = time;
        this.language = language;
        this.subject = subject;
        this.holder = holder;


    }

    @Override
    public final void onClick(View view) {
        // Passes the captured values in constructor order, followed by the view that received the
        // click.
        AttemptedTestsAdapter.openAttemptedTestFor(this.adapter,
                this.test,
                this.testName,
                this.testUrl,
                this.testId,
                this.score,
                this.date,
                this.time,
                this.language,
                this.subject,
                this.holder,
                view
        );
    }
}
