/*
 * RecyclerView adapter that renders one question card per position: decoded question text, option
 * texts and images, passage, tag and report state. It re-highlights the option already chosen for
 * that position. Tapping an option highlights it, writes its letter ("a" to "d") into the shared
 * answers list at that position and saves the whole list under "youranswer". The clear button
 * writes "0" back. The report button sends the question id through ReportedUtils and marks the
 * model as reported.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.ArrayList;
import java.util.List;

public class TestFullAdapter extends RecyclerView.Adapter<TestFullAdapter.MyViewHolder> {


    private List questions;
    private Context context;
    /**
     * One string per question: "a" to "d" for a choice, "0" after clearing. It is read and written
     * by position, so it must have an entry for every question.
     */
    private ArrayList answers;

    MyPersonalData personalData;
    ReportedUtils reportedUtils;
    ModelsUtils modelsUtils;

    public TestFullAdapter(Context context, List questions, ArrayList answers) {
        this.context = context;
        // Kept by reference, so setAnswer writes into the caller's answer list.
        this.questions = questions;
        this.answers = answers;
        personalData = new MyPersonalData(context);
        reportedUtils = new ReportedUtils(context);
        modelsUtils = new ModelsUtils(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView passageView;
        final ImageView questionImageView;
        final TextView optionAView;
        final TextView optionBView;
        final TextView optionCView;
        final TextView optionDView;
        final TextView solutionView;
        final TextView sourceView;
        final TextView tagView;
        TextView questionNumberView;
        final TextView explanationView;
        final TextView reportView;
        final LinearLayout optionLayoutA;
        final LinearLayout optionLayoutB;
        final LinearLayout optionLayoutC;
        final LinearLayout optionLayoutD;
        final ImageView imageAView;
        final ImageView imageBView;
        final ImageView imageDView;
        final ImageView imageCView;
        /**
         * Used as the clear-answer button: hidden until an option is tapped, and tapping it resets
         * the answer to "0".
         */
        final Button submitButton;



        public MyViewHolder(View view) {
            super(view);

            questionNumberView = view.findViewById(R.id.question_number_view);
            explanationView = view.findViewById(R.id.explanation_view);
            questionNumberView = view.findViewById(R.id.question_number_view);
            optionAView = view.findViewById(R.id.option_a);
            optionBView =  view.findViewById(R.id.option_b);
            optionCView =  view.findViewById(R.id.option_c);
            optionDView =  view.findViewById(R.id.option_d);
            solutionView = view.findViewById(R.id.sol_button);
            tagView = view.findViewById(R.id.tag_view);
            reportView = view.findViewById(R.id.report_button);
            optionLayoutA =  view.findViewById(R.id.a_option);
            optionLayoutB = view.findViewById(R.id.b_option);
            optionLayoutC =  view.findViewById(R.id.c_option);
            optionLayoutD =  view.findViewById(R.id.d_option);
            passageView = view.findViewById(R.id.passage_view);
            submitButton = view.findViewById(R.id.t_submit);
            // Hidden at creation; highlightOption shows it. tagView and sourceView start hidden
            // too, but setOptionText in onBindViewHolder shows them when the tag text is
            // non-empty.
            submitButton.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            imageAView = view.findViewById(R.id.image_a);
            imageBView = view.findViewById(R.id.image_b);
            imageDView =  view.findViewById(R.id.image_d);
            imageCView =  view.findViewById(R.id.image_c);
            questionImageView =  view.findViewById(R.id.image_view);
            sourceView = view.findViewById(R.id.source_text);

            sourceView.setVisibility(View.GONE);


        }
    }

    /**
     * Returning the position gives every item its own view type. RecyclerView then reuses a holder
     * only for the same position, so highlight backgrounds set on one card never carry over to
     * another question.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_test_full, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        QuestionsModel question = (QuestionsModel) questions.get(position);

        String imageA = personalData.decodeText(question.getOptionAImage());
        personalData.loadImage(imageA, holder.imageAView, "0");

        String imageB = personalData.decodeText(question.getOptionBImage());
        personalData.loadImage(imageB, holder.imageBView, "0");

        String imageD = personalData.decodeText(question.getOptionDImage());
        personalData.loadImage(imageD, holder.imageDView, "0");

        String imageC = personalData.decodeText(question.getOptionCImage());
        personalData.loadImage(imageC, holder.imageCView, "0");



        // The question image loads only when the raw value is non-null and non-empty; otherwise
        // its view is hidden. The request is sized to the view's width and height at bind time.
        if (question.getQuestionImage() != null && !question.getQuestionImage().isEmpty()) {
            Glide.with(context)
                    .load(personalData.decodeText(question.getQuestionImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.paceholder_banner))
                    .override(holder.questionImageView.getWidth(), holder.questionImageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.questionImageView);
            holder.questionImageView.setVisibility(View.VISIBLE);
        } else {
            holder.questionImageView.setVisibility(View.GONE);
        }

        personalData.showPassage(holder.passageView, personalData.decodeText(question.getPassage()));

        // Restores the stored choice before the listeners are wired, so a rebound card shows the
        // earlier answer.
        highlightAnswer(holder.optionLayoutA, holder.optionLayoutB, holder.optionLayoutC, holder.optionLayoutD, position, answers);

        // Each listener captures the bound position, so taps record into that question's slot.
        holder.optionLayoutA.setOnClickListener(view -> selectOptionA(holder, position, view));
        holder.optionLayoutB.setOnClickListener(view -> selectOptionB(holder, position, view));
        holder.optionLayoutC.setOnClickListener(view -> selectOptionC(holder, position, view));
        holder.optionLayoutD.setOnClickListener(view -> selectOptionD(holder, position, view));
        holder.submitButton.setOnClickListener(view -> clearAnswer(holder, position, view));

        String questionText = personalData.decodeText(question.getQuestion());
        // Evaluated left to right as integer addition first: position 4 gives "5. " followed by
        // the text, not "41. ".
        String numberedQuestion = position + 1 + ". " + personalData.toDisplayText(questionText);


        holder.explanationView.setVisibility(View.GONE);

        holder.questionNumberView.setText(numberedQuestion);

        // Trimmed, so an option that is only whitespace becomes empty and setOptionText hides its
        // text view.
        String optionA = personalData.decodeText(question.getOptionA()).trim();
        String optionB = personalData.decodeText(question.getOptionB()).trim();
        String optionC = personalData.decodeText(question.getOptionC()).trim();
        String optionD = personalData.decodeText(question.getOptionD()).trim();

        setOptionText(optionA, holder.optionAView);
        setOptionText(optionB, holder.optionBView);
        setOptionText(optionC, holder.optionCView);
        setOptionText(optionD, holder.optionDView);

        holder.solutionView.setVisibility(View.GONE);

        String tagText = personalData.decodeText(question.getTag());



        setOptionText("" + tagText, holder.tagView);

        setOptionText("" + tagText, holder.sourceView);

        // Defaults to "0" when the model has no reported value; showStatus renders the state on
        // the report button.
        String reported = "0";

        if (question.getReported() != null) {
            reported = personalData.decodeText(question.getReported());
        }

        reportedUtils.showStatus(reported, holder.reportView);

        holder.reportView.setOnClickListener(view -> onReportClick(question, holder, view));

    }

    /**
     * Reports the decoded question id with type "qu", then stores an encoded "1" on the model
     * itself so a later bind shows the reported state.
     */
    private void onReportClick(QuestionsModel question, MyViewHolder holder, View v) {
        reportedUtils.report(personalData.decodeText(question.getQuestionId()), "qu", holder.reportView);
        String status = personalData.encodeText("1");
        question.setReported(status);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * For null or empty text, hides the view and leaves its old text in place. Otherwise it
     * converts the text through toDisplayText and shows the view. Used for the options, the tag
     * and the source line.
     */
    public void setOptionText(String text, TextView view) {
        int visibility = 0;
        if (text == null || text.isEmpty()) {
            visibility = View.GONE;
        } else {
            view.setText(personalData.toDisplayText(text));
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }

    private void selectOptionA(MyViewHolder holder, int position, View view) {
        highlightOption(holder.optionLayoutA, holder.optionLayoutB, holder.optionLayoutC, holder.optionLayoutD, position, holder.optionLayoutA, "a", holder.submitButton);
    }

    private void selectOptionB(MyViewHolder holder, int position, View view) {
        highlightOption(holder.optionLayoutA, holder.optionLayoutB, holder.optionLayoutC, holder.optionLayoutD, position, holder.optionLayoutB, "b", holder.submitButton);
    }

    private void selectOptionC(MyViewHolder holder, int position, View view) {
        highlightOption(holder.optionLayoutA, holder.optionLayoutB, holder.optionLayoutC, holder.optionLayoutD, position, holder.optionLayoutC, "c", holder.submitButton);
    }

    private void selectOptionD(MyViewHolder holder, int position, View view) {
        highlightOption(holder.optionLayoutA, holder.optionLayoutB, holder.optionLayoutC, holder.optionLayoutD, position, holder.optionLayoutD, "d", holder.submitButton);
    }

    /**
     * Resets all four option backgrounds, stores "0" for this question and hides the clear button.
     * "0" is the value the activity's dialogs count as unanswered.
     */
    private void clearAnswer(MyViewHolder holder, int position, View view) {
        holder.optionLayoutA.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        holder.optionLayoutB.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        holder.optionLayoutC.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        holder.optionLayoutD.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        setAnswer(answers, position, "0");
        holder.submitButton.setVisibility(View.GONE);
    }

    /**
     * Resets all four options before marking the selected one, so exactly one option is
     * highlighted after each tap.
     */
    public void highlightOption(LinearLayout layouta, LinearLayout layoutb, LinearLayout layoutc, LinearLayout layoutd, int position, LinearLayout selected, String value, Button clear) {
        layouta.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        layoutb.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        layoutc.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        layoutd.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        selected.setBackground(context.getResources().getDrawable(R.drawable.btn_select));
        setAnswer(answers, position, value);
        clear.setVisibility(View.VISIBLE);
    }

    /**
     * set requires position to be below the list size. The whole list is saved after every change,
     * so the stored copy always matches the in-memory one.
     */
    private void setAnswer(ArrayList answer, int position, String option) {
        answer.set(position, option);
        modelsUtils.saveList(answer, "youranswer");
    }

    /**
     * Only marks the layout that matches the stored letter and never resets the others. A value of
     * "0" or anything besides "a" to "d" highlights nothing.
     */
    private void highlightAnswer(LinearLayout lla, LinearLayout llb, LinearLayout llc, LinearLayout lld, int position, ArrayList answers) {
        if (answers.get(position).equals("a"))
            lla.setBackground(context.getResources().getDrawable(R.drawable.btn_select));
        if (answers.get(position).equals("b"))
            llb.setBackground(context.getResources().getDrawable(R.drawable.btn_select));
        if (answers.get(position).equals("c"))
            llc.setBackground(context.getResources().getDrawable(R.drawable.btn_select));
        if (answers.get(position).equals("d"))
            lld.setBackground(context.getResources().getDrawable(R.drawable.btn_select));
    }


}
