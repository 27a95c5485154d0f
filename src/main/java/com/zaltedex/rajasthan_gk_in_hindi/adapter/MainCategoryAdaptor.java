package com.zaltedex.rajasthan_gk_in_hindi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.zaltedex.rajasthan_gk_in_hindi.R;

/**
 * Binds main category rows. Unlike subject rows, the set count comes directly from the
 * totalquizzes column instead of being derived from the question count.
 */
public class MainCategoryAdaptor extends ResourceCursorAdapter {
    public MainCategoryAdaptor(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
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
        int quizSets =0;
        try {
            // A null totalquizzes value also leaves quizSets at 0.
            if (!cursor.isNull(cursor.getColumnIndex("totalquizzes")))
            {
                quizSets = cursor.getInt(cursor.getColumnIndex("totalquizzes"));
            }
        }
        catch (Throwable ignored)
        {
            // missing column: no quizzes
        }
        TextView text_title = view.findViewById(R.id.text_main_title);
        String titleString = cursor.getString(cursor.getColumnIndex("catname"));
        text_title.setText(titleString);

        TextView questionsCount = view.findViewById(R.id.quiztext);
        int recordsPerPage = view.getResources().getInteger(R.integer.list_per_page);
        int totalQu = cursor.getInt(cursor.getColumnIndex("TotalQu"));
        int scoring = cursor.getInt(cursor.getColumnIndex("scoring"));
        // Example: quizSets 5 with 10 per page gives 50. A scoring of 20 then gives score 40 and fail
        // 60.
        int quizSetQuestions = (quizSets*recordsPerPage);
        String countmessage = quizSets + " अभ्यास पत्र";
        int score =0;
        // The message is built before the quizSets check, but it is shown only when quizSets is at least
        // 1.
        countmessage = countmessage + "  |  " + totalQu + " प्रश्न";
        // Guards against division by zero when quizSets is 0.
        if (quizSetQuestions!=0){score = scoring * 100 / quizSetQuestions;}
        int fail = 100 - score;
        LinearLayout.LayoutParams scoreparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, score);
        LinearLayout.LayoutParams failedparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, fail);
        LinearLayout failBar = view.findViewById(R.id.scoring1);
        LinearLayout scoreBar = view.findViewById(R.id.scoring2);
        // The fail weight goes to scoring1 and the score weight to scoring2, as in the subject
        // rows.
        failBar.setLayoutParams(failedparam);
        scoreBar.setLayoutParams(scoreparam);
        LinearLayout scoreview = view.findViewById(R.id.scoreNfail);
        // With no quiz sets, the score bar is hidden and the nocategory text replaces the counts.
        if (quizSets<1) {
            scoreview.setVisibility(View.GONE);
            questionsCount.setText(R.string.nocategory);

        }
        else {
            questionsCount.setText(countmessage);
        }
        TextView displayNewQu = view.findViewById(R.id.newquestions);
        int count = cursor.getInt(cursor.getColumnIndex("NewQu"));
        if (count > 0) {
            displayNewQu.setVisibility(View.VISIBLE);
            String newString = count + " new";
            displayNewQu.setText(newString);
        } else {
            displayNewQu.setVisibility(View.GONE);
        }

    }
}
