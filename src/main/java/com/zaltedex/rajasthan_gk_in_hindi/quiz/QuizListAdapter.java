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

/**
 * Builds one row per quiz, with a title, a percentage, a face icon and a bar split into correct
 * and wrong parts.
 */
public class QuizListAdapter extends ArrayAdapter<QuizModel> {
    final ArrayList items;
    final Context context;

    public QuizListAdapter(Context cntext, int resource, ArrayList objects) {
        super(cntext, resource, objects);
        items = objects;
        context = cntext;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Each position is its own view type, so a row is never recycled into another position.
     * getView also inflates a new row every time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.quiz, null);
        TextView tv1 = v.findViewById(R.id.quiztitlelabel);

        TextView tv3 = v.findViewById(R.id.percentagetext);
        String t1;
        int score, correctCount;

        t1 = ((QuizModel) items.get(position)).getTitle().trim();
        score = ((QuizModel) items.get(position)).getScore();
        correctCount = ((QuizModel) items.get(position)).getCorrectCount();
        tv1.setText(t1);

        tv3.setText("" + score);
        ImageView imageView = v.findViewById(R.id.sprite);
        int ques = v.getResources().getInteger(R.integer.questionsInAQuiz);
        // Integer percentage of the fixed quiz size. For example, score 7 of 10 gives 70.
        int percentage = ((score * 100) / ques);

        tv3.setText(percentage + "%");
        // The colour depends on correctCount being above zero, not on the percentage.
        if (correctCount > 0) {
            tv3.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            tv3.setTextColor(context.getResources().getColor(R.color.action_bar_bg));
        }
        int wrongScore = ques - score;

        if (percentage < 59) {
            imageView.setImageResource(R.drawable.baseline_sentiment_2_24);
        } else if (percentage >= 60 && percentage < 80) {
            imageView.setImageResource(R.drawable.baseline_sentiment_3_24);
        } else if (percentage >= 80 && percentage < 100) {
            imageView.setImageResource(R.drawable.baseline_sentiment_4_24);
        } else {
            imageView.setImageResource(R.drawable.baseline_sentiment_5_24);
        }

        // Weights split the bar in proportion. For example, score 7 and wrongScore 3 give a 70/30
        // split.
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
