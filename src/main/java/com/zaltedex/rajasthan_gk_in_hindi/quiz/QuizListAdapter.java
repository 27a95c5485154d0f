/*
 * Turns each QuizModel into a list row showing its title, a percentage, a face icon chosen by
 * score band, and a two-part bar whose halves are weighted by the correct and wrong counts. The
 * view type is the row position and the type count equals the item count, so every row is its own
 * type, and getView inflates a new layout on each call.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltedex.rajasthan_gk_in_hindi.R;

import java.util.ArrayList;

public class QuizListAdapter extends ArrayAdapter<QuizModel> {
    final ArrayList items;
    final Context context;

    public QuizListAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        items = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.quiz, null);
        TextView titleView = v.findViewById(R.id.quiztitlelabel);

        TextView percentageView = v.findViewById(R.id.percentagetext);
        String title;
        int score, correctCount;

        title = ((QuizModel) items.get(position)).getTitle().trim();
        score = ((QuizModel) items.get(position)).getScore();
        correctCount = ((QuizModel) items.get(position)).getCorrectCount();
        titleView.setText(title);

        percentageView.setText("" + score);
        ImageView imageView = v.findViewById(R.id.sprite);
        int questionsPerQuiz = v.getResources().getInteger(R.integer.questionsInAQuiz);
        // Integer arithmetic: score 7 of 10 gives 70, and score 2 of 3 gives 66 because the
        // fraction is dropped.
        int percentage = ((score * 100) / questionsPerQuiz);

        percentageView.setText(percentage + "%");
        // Green when the stored correct count is positive, otherwise the action bar colour.
        if (correctCount > 0) {
            percentageView.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            percentageView.setTextColor(context.getResources().getColor(R.color.action_bar_bg));
        }
        int wrongScore = questionsPerQuiz - score;

        // Example: 70% falls in the 60 to 79 band and shows sentiment_3; a full 100% reaches the
        // last branch and shows sentiment_5.
        if (percentage < 59) {
            imageView.setImageResource(R.drawable.baseline_sentiment_2_24);
        } else if (percentage >= 60 && percentage < 80) {
            imageView.setImageResource(R.drawable.baseline_sentiment_3_24);
        } else if (percentage >= 80 && percentage < 100) {
            imageView.setImageResource(R.drawable.baseline_sentiment_4_24);
        } else {
            imageView.setImageResource(R.drawable.baseline_sentiment_5_24);
        }

        // Layout weights split the bar; with score 7 of 10 the correct part takes weight 7 and the
        // wrong part 3, giving a 70/30 split.
        LinearLayout.LayoutParams correctParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                score
        );

        LinearLayout.LayoutParams wrongParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                wrongScore
        );
        LinearLayout wrongAnsPieEnd = v.findViewById(R.id.pie1end);
        LinearLayout correctAnsPieEnd = v.findViewById(R.id.pie2end);
        wrongAnsPieEnd.setLayoutParams(wrongParam);
        correctAnsPieEnd.setLayoutParams(correctParam);


        return v;
    }

    /**
     * ListView needs at least one view type, so an empty list still reports 1.
     */
    @Override
    public int getViewTypeCount() {
        int typeCount = 1;
        if (getCount() < 1) {
            typeCount = 1;
        } else {
            typeCount = getCount();
        }

        return typeCount;
    }
}
