/*
 * Builds the pages of a test in progress, one inflated view per question, with the question, four
 * options, optional images, exam details and a report link. Taps on an option row highlight it and
 * record its letter into the shared answer list at that page's index, and each change is persisted
 * under "youranswer". The reset button stores "0" instead. The last page shows a submit button
 * that opens the drawer of the hosting TestFullActivity. Pages rebuilt after scrolling restore
 * their highlight from the saved answers.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestFullActivity;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ImageZoomActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingQuestion_Adapter extends PagerAdapter {
    private final Context context;
    private final List questions;
    private final LayoutInflater inflater;
    private final ArrayList userAnswers;
    final MyPersonalData personalData;
    final ReportedUtils reportedUtils;
    final ModelsUtils modelsUtils;


    /**
     * The cast requires the adapter's context to be a TestFullActivity. Any other context throws
     * ClassCastException on tap.
     */
    private void onSubmitClick(View view) {
        TestFullActivity testActivity = (TestFullActivity) context;
        testActivity.toggleDrawer();
    }

    /**
     * The image link stays Base64-encoded in the model and is decoded only when it is passed to
     * the zoom screen.
     */
    private void openImageZoom(QuestionsModel questionsModel, View view) {
        Intent imagelinkIntent = new Intent(context, ImageZoomActivity.class);
        imagelinkIntent.putExtra("imagelink", personalData.decodeBase64(questionsModel.getImg()));
        context.startActivity(imagelinkIntent);
    }

    /**
     * Each of the four wrappers forwards its own row and answer letter to selectOption. The
     * clicked view argument is not used.
     */
    private void selectOptionA(LinearLayout linearLayoutA, LinearLayout linearLayoutB, LinearLayout linearLayoutC, LinearLayout linearLayoutD, int position, Button resetButton, View view) {
        selectOption(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, linearLayoutA, "a", resetButton);
    }

    private void selectOptionB(LinearLayout linearLayoutA, LinearLayout linearLayoutB, LinearLayout linearLayoutC, LinearLayout linearLayoutD, int position, Button resetButton, View view) {
        selectOption(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, linearLayoutB, "b", resetButton);
    }

    private void selectOptionC(LinearLayout linearLayoutA, LinearLayout linearLayoutB, LinearLayout linearLayoutC, LinearLayout linearLayoutD, int position, Button resetButton, View view) {
        selectOption(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, linearLayoutC, "c", resetButton);
    }

    private void selectOptionD(LinearLayout linearLayoutA, LinearLayout linearLayoutB, LinearLayout linearLayoutC, LinearLayout linearLayoutD, int position, Button resetButton, View view) {
        selectOption(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, linearLayoutD, "d", resetButton);
    }

    /**
     * Returns all four rows to the normal background and stores "0" for this index, the value that
     * highlightSelectedOption matches to no row.
     */
    private void clearSelection(LinearLayout linearLayoutA, LinearLayout linearLayoutB, LinearLayout linearLayoutC, LinearLayout linearLayoutD, int position, Button resetButton, View view) {
        linearLayoutA.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        linearLayoutB.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        linearLayoutC.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        linearLayoutD.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        saveAnswer(userAnswers, position, "0");
        resetButton.setVisibility(View.GONE);
    }

    /**
     * Reporting needs a connection. After the dialog is shown, the model's reported value is set
     * to encoded "1", so a page rebuilt for this question passes "1" to markAsReported.
     */
    private void reportQuestion(QuestionsModel questionsModel, TextView textView, View view) {
        if (personalData.isNetworkConnected()) {
            reportedUtils.showReportDialog(personalData.decodeBase64(questionsModel.getId()), "qu", textView);
            questionsModel.setReportedvalue(personalData.encodeBase64("1"));
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * userAnswers is shared with the caller and changed in place. It needs an entry for every
     * question index, because each page reads its entry when built.
     */
    public SlidingQuestion_Adapter(Context context, List questions, ArrayList userAnswers) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
        this.userAnswers = userAnswers;
        personalData = new MyPersonalData(context);
        reportedUtils = new ReportedUtils(context);
        modelsUtils = new ModelsUtils(context);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages are numbered from 1. For example, position 0 of 20 questions gives "1 of  20",
        // with two spaces.
        return (position + 1) + " of  " + questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches its key only
        // when they are the same view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without attaching, because it is added to the container explicitly
        // before returning.
        View view = inflater.inflate(R.layout.testfull_item_basic, container, false);
        QuestionsModel questionsModel = (QuestionsModel) questions.get(position);
        TextView questionTextView = view.findViewById(R.id.textquestion);
        TextView optionATextView = view.findViewById(R.id.textOptiona);
        TextView optionBTextView = view.findViewById(R.id.textOptionb);
        TextView optionCTextView = view.findViewById(R.id.textOptionc);
        TextView optionDTextView = view.findViewById(R.id.textOptiond);
        TextView questionNumberTextView = view.findViewById(R.id.textview_questionNumber);
        TextView detailTextView = view.findViewById(R.id.basicDetailsText);
        LinearLayout linearLayoutA = view.findViewById(R.id.linearLayoutA);
        LinearLayout linearLayoutB = view.findViewById(R.id.linearLayoutB);
        LinearLayout linearLayoutC = view.findViewById(R.id.linearLayoutC);
        LinearLayout linearLayoutD = view.findViewById(R.id.linearLayoutD);
        Button resetButton = view.findViewById(R.id.reset_button);
        TextView reportQuestion = view.findViewById(R.id.reportQuestion);
        resetButton.setVisibility(View.GONE);
        ImageView imageviewOptiona = view.findViewById(R.id.imageviewOptiona);
        ImageView imageviewOptionb = view.findViewById(R.id.imageviewOptionb);
        ImageView imageviewOptionc = view.findViewById(R.id.imageviewOptionc);
        ImageView imageviewOptiond = view.findViewById(R.id.imageviewOptiond);
        ImageView textquestionImage = view.findViewById(R.id.textquestionImage);

        ImageView detailImageView = view.findViewById(R.id.basic_photo);
        detailImageView.setVisibility(View.GONE);

        View pgBar = view.findViewById(R.id.pgbar_layout_testfull);
        pgBar.setVisibility(View.GONE);

        personalData.loadImage(personalData.decodeBase64(questionsModel.getAimg()), imageviewOptiona, "0");
        personalData.loadImage(personalData.decodeBase64(questionsModel.getBimg()), imageviewOptionb, "0");
        personalData.loadImage(personalData.decodeBase64(questionsModel.getCimg()), imageviewOptionc, "0");
        personalData.loadImage(personalData.decodeBase64(questionsModel.getDimg()), imageviewOptiond, "0");

        //region: Submit button on the last item
        Button submitQuizButton = view.findViewById(R.id.submiquiz);

        // Only the last index shows submit. With 25 questions, that is position 24.
        if (position == questions.size() - 1) {
            submitQuizButton.setVisibility(View.VISIBLE);
            submitQuizButton.setOnClickListener(this::onSubmitClick);
        } else {
            submitQuizButton.setVisibility(View.GONE);
        }
        //endregion

        //region: Question image
        if (questionsModel.getImg() != null && !questionsModel.getImg().isEmpty()) {
            textquestionImage.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(personalData.decodeBase64(questionsModel.getImg()))
                    .placeholder(context.getResources().getDrawable(R.drawable.testfull_no_image))
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .override(textquestionImage.getWidth(), textquestionImage.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(textquestionImage);

            textquestionImage.setOnClickListener(v -> openImageZoom(questionsModel, v));
        } else {
            textquestionImage.setVisibility(View.GONE);
        }
        //endregion

        //region: Details section
        TextView textDesc = view.findViewById(R.id.basicDetails);
        // The exam name is shown through the details view here. The same text is also set on
        // detailTextView below, but that view stays hidden.
        personalData.setHtmlText(textDesc, personalData.decodeBase64(questionsModel.getExamname()));
        //endregion

        //region: Load user-selected answers and set click listeners
        highlightSelectedOption(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, userAnswers);

        linearLayoutA.setOnClickListener(v -> selectOptionA(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, resetButton, v));
        linearLayoutB.setOnClickListener(v -> selectOptionB(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, resetButton, v));
        linearLayoutC.setOnClickListener(v -> selectOptionC(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, resetButton, v));
        linearLayoutD.setOnClickListener(v -> selectOptionD(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, resetButton, v));
        resetButton.setOnClickListener(v -> clearSelection(linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD, position, resetButton, v));
        //endregion

        //region: Texts
        questionTextView.setText(personalData.toHtml(personalData.decodeBase64(questionsModel.getQuestion())));
        // Trimming turns whitespace-only options into empty strings, which setTextOrHide then
        // hides.
        String optionA = personalData.decodeBase64(questionsModel.getOpta()).trim();
        String optionB = personalData.decodeBase64(questionsModel.getOptb()).trim();
        String optionC = personalData.decodeBase64(questionsModel.getOptc()).trim();
        String optionD = personalData.decodeBase64(questionsModel.getOptd()).trim();
        setTextOrHide(optionA, optionATextView);
        setTextOrHide(optionB, optionBTextView);
        setTextOrHide(optionC, optionCTextView);
        setTextOrHide(optionD, optionDTextView);
        questionNumberTextView.setVisibility(View.GONE);
        String basicDetail = personalData.decodeBase64(questionsModel.getExamname());

        detailTextView.setVisibility(View.GONE);
        detailTextView.setText(personalData.toHtml(basicDetail));
        //endregion

        //region: Report
        String reported = questionsModel.getReportedvalue() != null ? personalData.decodeBase64(questionsModel.getReportedvalue()) : "0";
        reportedUtils.markAsReported(reported, reportQuestion);
        reportQuestion.setOnClickListener(v -> reportQuestion(questionsModel, reportQuestion, v));
        //endregion

        container.addView(view, 0);
        return view;
    }

    /**
     * Only the row matching the saved letter gets the selected background. "0" or any other value
     * highlights nothing. The entry at position must be non-null, because equals is called on it.
     */
    private void highlightSelectedOption(LinearLayout a, LinearLayout b, LinearLayout c, LinearLayout d, int position, ArrayList userAnswers) {
        if (userAnswers.get(position).equals("a")) {
            a.setBackground(context.getResources().getDrawable(R.drawable.edit_text_selected));
        }
        if (userAnswers.get(position).equals("b")) {
            b.setBackground(context.getResources().getDrawable(R.drawable.edit_text_selected));
        }
        if (userAnswers.get(position).equals("c")) {
            c.setBackground(context.getResources().getDrawable(R.drawable.edit_text_selected));
        }
        if (userAnswers.get(position).equals("d")) {
            d.setBackground(context.getResources().getDrawable(R.drawable.edit_text_selected));
        }
    }

    /**
     * Empty or null text hides the row entirely. Otherwise the text is rendered as HTML.
     */
    public void setTextOrHide(String text, TextView textView) {
        int visibility = (text != null && !text.isEmpty()) ? View.VISIBLE : View.GONE;
        if (visibility == View.VISIBLE) {
            textView.setText(personalData.toHtml(text));
        }
        textView.setVisibility(visibility);
    }

    /**
     * Writes the answer into the shared list and then persists the whole list each time, so
     * storage always matches the in-memory answers.
     */
    private void saveAnswer(ArrayList answerList, int position, String answer) {
        answerList.set(position, answer);
        modelsUtils.saveStringList(answerList, "youranswer");
    }

    /**
     * All four rows are cleared before the chosen one is marked, so at most one row is
     * highlighted. Choosing "b" after "a" leaves only B selected and stores "b".
     */
    public void selectOption(LinearLayout a, LinearLayout b, LinearLayout c, LinearLayout d, int position, LinearLayout linearLayout, String answer, Button resetButton) {
        a.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        b.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        c.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        d.setBackground(context.getResources().getDrawable(R.drawable.edit_text_normal));
        linearLayout.setBackground(context.getResources().getDrawable(R.drawable.edit_text_selected));
        saveAnswer(userAnswers, position, answer);
        resetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Pages are removed when they leave the pager's range. Their answers survive in
        // userAnswers.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved. The selected answers are kept through the persisted list
        // instead.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) { }
}
