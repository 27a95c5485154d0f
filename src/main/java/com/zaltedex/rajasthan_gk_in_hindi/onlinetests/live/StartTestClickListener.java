package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

import android.view.View;

/**
 * Carries one card's bind-time values into a click. Values are stored and forwarded purely by
 * position, so each one reaches startOnlineTest in the slot it was given at construction. The
 * field names do not decide what a value holds.
 */
public final class StartTestClickListener implements View.OnClickListener {
    public final LiveTestsAdapter adapter;

    public final String status;

    public final LiveTestsAdapter.MyViewHolder holder;

    public final String wrongMarks;

    public final String title;

    public final String endTime;

    public final String testId;

    public final String rightMarks;

    public final String courseId;

    public final String testAttempted;

    public final Integer totalQuestions;

    public final String startDate;

    public StartTestClickListener(
            LiveTestsAdapter adapter,
            String status,
            LiveTestsAdapter.MyViewHolder holder,
            String wrongMarks,
            String title,
            String endTime,
            String testId,
            String rightMarks,
            String courseId,
            String testAttempted,
            Integer totalQuestions,
            String startDate
    ) {
        this.adapter = adapter;
        this.status = status;
        this.holder = holder;
        this.wrongMarks = wrongMarks;
        this.title = title;
        this.endTime = endTime;
        this.testId = testId;
        this.rightMarks = rightMarks;
        this.courseId = courseId;
        this.testAttempted = testAttempted;
        this.totalQuestions = totalQuestions;
        this.startDate = startDate;
    }

    @Override
    public final void onClick(View view) {
        // Reordering these arguments or the constructor's parameters moves values into different
        // intent extras.
        LiveTestsAdapter.startTestFromClick(this.adapter, this.status, this.holder, this.wrongMarks, this.title, this.endTime, this.testId, this.rightMarks, this.courseId, this.testAttempted, this.totalQuestions, this.startDate, view);
    }
}
