/*
 * Cursor adapter that binds each subject row to a list item: title, order number, quiz-set and
 * question counts, a score/fail bar pair and a new-question badge. Quiz sets are whole pages of
 * list_per_page questions, and the score is the percentage of scoring over the questions in those
 * full sets. Every position gets its own view type, so rows are not recycled.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.zaltedex.rajasthan_gk_in_hindi.R;

public class CategoryAdaptor extends ResourceCursorAdapter {

    /**
     * Counts bindView calls, starting from 1.
     */
    int view_count;

    public CategoryAdaptor(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
        view_count = 1;
    }

    // One view type per row, so row views are never recycled; at least one, as a list requires
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView text_title = view.findViewById(R.id.text_main_title);
        TextView subjectOrder = view.findViewById(R.id.subjectorder);
        String titleString = cursor.getString(cursor.getColumnIndex("subject"));
        text_title.setText(titleString);
        TextView questionsCount = view.findViewById(R.id.quiztext);
        int recordsPerPage = view.getResources().getInteger(R.integer.list_per_page);
        int totalQu = cursor.getInt(cursor.getColumnIndex("totalqu"));
        int scoring = cursor.getInt(cursor.getColumnIndex("scoring"));
        int subjectorder = cursor.getInt(cursor.getColumnIndex("subjectorder"));
        String orderText = subjectorder + "";
        subjectOrder.setText(orderText);
        view_count++;
        // Integer division drops partial sets. Example: totalqu 47 with 10 per page gives 4 sets
        // covering 40 questions; a scoring of 30 then gives score 75 and fail 25.
        int quizSets = totalQu/recordsPerPage;
        int quizSetQuestions = (quizSets*recordsPerPage);
        String countmessage = quizSets + " अभ्यास पत्र";
        int score =0;
        // Guards against division by zero when there is no full set; score then stays 0.
        if (quizSetQuestions!=0){score = scoring * 100 / quizSetQuestions;}
        int fail = 100 - score;

        // The layout weights score and fail add up to 100, so the two bars split the parent's
        // space in proportion.
        LinearLayout.LayoutParams scoreparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, score);
        LinearLayout.LayoutParams failedparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, fail);

        LinearLayout failBar = view.findViewById(R.id.scoring1);
        LinearLayout scoreBar = view.findViewById(R.id.scoring2);

        failBar.setLayoutParams(failedparam);
        scoreBar.setLayoutParams(scoreparam);

        LinearLayout scoreview = view.findViewById(R.id.scoreNfail);
        // With less than one full set, the bars are hidden and the nocategory text replaces the
        // counts.
        if (quizSets<1) {
            scoreview.setVisibility(View.GONE);
            questionsCount.setText(R.string.nocategory);

        }
        else {
            countmessage = countmessage + "  |  " + totalQu + " प्रश्न";
            questionsCount.setText(countmessage);
        }


        TextView displayNewQu = view.findViewById(R.id.newquestions);
        int count = cursor.getInt(cursor.getColumnIndex("NewQu"));
        // The "new" badge shows only for a positive NewQu count and is hidden otherwise.
        if (count > 0) {
            displayNewQu.setVisibility(View.VISIBLE);
            String newString = count + " new";
            displayNewQu.setText(newString);
        } else {
            displayNewQu.setVisibility(View.GONE);
        }

    }
}
