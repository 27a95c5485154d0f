/*
 * Click listener for a card's start button. It keeps the values captured at bind and, on click,
 * hands them with the clicked view to LiveTestsAdapter.startTestFromClick, which opens the test or
 * shows a toast.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

import android.view.View;

/**
 * Carries one card's bind-time values into a click. Values are stored and forwarded purely by
 * position, so each one reaches startOnlineTest in the slot it was given at construction.
 */
public final class StartTestClickListener implements View.OnClickListener {
    public final LiveTestsAdapter adapter;

    /**
     * "0" for an unattempted test, which opens it; any other value only shows a toast.
     */
    public final String status;

    /**
     * The card bound when this listener was made; a start click changes that card's spinner and
     * clickability.
     */
    public final LiveTestsAdapter.MyViewHolder holder;

    public final String testId;

    public final String title;

    public final String periodMinutes;

    public final String endTime;

    public final String wrongMarks;

    public final String rightMarks;

    public final String courseId;

    /**
     * Decoded question count, sent as the "totalqu" extra.
     */
    public final Integer totalQuestions;

    /**
     * Gets the adapter's startTime and goes out as the "startdate" extra.
     */
    public final String startDate;

    public StartTestClickListener(
            LiveTestsAdapter adapter,
            String status,
            LiveTestsAdapter.MyViewHolder holder,
            String testId,
            String title,
            String periodMinutes,
            String endTime,
            String wrongMarks,
            String rightMarks,
            String courseId,
            Integer totalQuestions,
            String startDate
    ) {
        this.adapter = adapter;
        this.status = status;
        this.holder = holder;
        this.testId = testId;
        this.title = title;
        this.periodMinutes = periodMinutes;
        this.endTime = endTime;
        this.wrongMarks = wrongMarks;
        this.rightMarks = rightMarks;
        this.courseId = courseId;
        this.totalQuestions = totalQuestions;
        this.startDate = startDate;
    }

    @Override
    public final void onClick(View view) {
        LiveTestsAdapter.startTestFromClick(this.adapter, this.status, this.holder, this.testId, this.title, this.periodMinutes, this.endTime, this.wrongMarks, this.rightMarks, this.courseId, this.totalQuestions, this.startDate, view);
    }
}
