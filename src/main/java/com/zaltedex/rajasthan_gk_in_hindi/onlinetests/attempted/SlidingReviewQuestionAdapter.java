/*
 * ViewPager adapter that builds one review page for each question in a finished test. Each page
 * casts its list entry to QuestionsModel, decodes the Base64 fields through MyPersonalData and
 * shows the question, options, source, explanation and any images. The recorded answer at the same
 * index in answers is compared with the decoded correct letter to label the page Unattempted,
 * Wrong Answer or Right Answer. The chosen option is painted red before the correct one is painted
 * green. Image taps open ImageZoomActivity, and the report link opens a dialog through
 * ReportedUtils when the device is online.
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ImageZoomActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingReviewQuestionAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Raw list; each element is cast to QuestionsModel when its page is built, so any other type
     * throws ClassCastException there.
     */
    private final List questions;
    private final LayoutInflater inflater;
    /**
     * Raw list of answer Strings indexed by question position: "0" marks an unattempted question,
     * a letter "a" to "d" marks a choice, and the list may be shorter than questions.
     */
    private final ArrayList answers;


    /**
     * Replaced on every instantiateItem call; the click handlers read this field when they fire,
     * so they use the instance from the most recently built page.
     */
    MyPersonalData personalData;
    /**
     * Created once in the constructor and shared by every page's report link.
     */
    final ReportedUtils reportedUtils;


    // Constructor
    public SlidingReviewQuestionAdapter(Context context, List questions, ArrayList answers) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
        this.answers = answers;
        reportedUtils = new ReportedUtils(context);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page View that instantiateItem returned, so removing it detaches that
        // page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so a plain equality check
        // matches view and key.
        return view.equals(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 0 with 10 questions gives "1 of  10", with two spaces before the
        // total.
        return (position + 1) + " of  " + questions.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        personalData = new MyPersonalData(context);
        View view = inflater.inflate(R.layout.pager_review_test_question, container, false);
        final QuestionsModel questionsModel = (QuestionsModel) questions.get(position);

        TextView questionNumber = view.findViewById(R.id.pg_review_question_number);
        TextView question = view.findViewById(R.id.pg_review_question);
        TextView a = view.findViewById(R.id.pg_review_question_option_a);
        TextView b = view.findViewById(R.id.pg_review_question_option_b);
        TextView c = view.findViewById(R.id.pg_review_question_option_c);
        TextView d = view.findViewById(R.id.pg_review_question_option_d);
        TextView hint = view.findViewById(R.id.pg_review_question_hint);
        TextView explanationTitle = view.findViewById(R.id.pg_review_question_explanation_title);
        TextView explanation = view.findViewById(R.id.pg_review_question_explanation);
        LinearLayout aLL = view.findViewById(R.id.pg_review_question_option_a_ll);
        LinearLayout bLL = view.findViewById(R.id.pg_review_question_option_b_ll);
        LinearLayout cLL = view.findViewById(R.id.pg_review_question_option_c_ll);
        LinearLayout dLL = view.findViewById(R.id.pg_review_question_option_d_ll);
        ImageView aImg = view.findViewById(R.id.pg_review_question_option_a_img);
        ImageView bImg = view.findViewById(R.id.pg_review_question_option_b_img);
        ImageView cImg = view.findViewById(R.id.pg_review_question_option_c_img);
        ImageView dImg = view.findViewById(R.id.pg_review_question_option_d_img);
        ImageView qImg = view.findViewById(R.id.pg_review_question_img);
        TextView report = view.findViewById(R.id.pg_review_question_report);
        ImageView explanationImg = view.findViewById(R.id.pg_review_question_explanation_img);

        // Hidden up front; the later loadImage call makes it visible again only if the explanation
        // image link is non-empty.
        explanationImg.setVisibility(View.GONE);
        if (questionsModel.getImg() != null && !questionsModel.getImg().isEmpty()) {

            Glide.with(context).load(personalData.decodeBase64(questionsModel.getImg()))
                    .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                    .override(qImg.getWidth(), qImg.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(qImg);
            // The zoom screen receives the decoded question image value, which is decoded again
            // inside openQuestionImage.
            qImg.setOnClickListener(v -> openQuestionImage(questionsModel, v));
            qImg.setVisibility(View.VISIBLE);

        } else {
            qImg.setVisibility(View.GONE);
        }


        // In review mode the last-question button is always hidden and the answer verdict card is
        // always shown.
        Button lastButton = view.findViewById(R.id.xcLastButton);
        lastButton.setVisibility(View.GONE);
        CardView yourAnswerCard = view.findViewById(R.id.your_answer_card);
        yourAnswerCard.setVisibility(View.VISIBLE);
        TextView yourAnswerView = view.findViewById(R.id.your_answer);
        yourAnswerView.setVisibility(View.VISIBLE);


        // loadImage hides each option image when its decoded value is null or empty, so text-only
        // options show no image.
        loadImage(personalData.decodeBase64(questionsModel.getAimg()), aImg);
        loadImage(personalData.decodeBase64(questionsModel.getBimg()), bImg);
        loadImage(personalData.decodeBase64(questionsModel.getCimg()), cImg);
        loadImage(personalData.decodeBase64(questionsModel.getDimg()), dImg);

        // No recorded answer for this question (the list is empty or shorter) or a "0" answer
        // means the question was not attempted
        if (position >= answers.size()
                || "0".equals(((String) answers.get(position)).trim())) {


            yourAnswerCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey));
            yourAnswerView.setText("Unattempted");

        } else {


            // Both sides are compared as strings after trimming the recorded answer, e.g. decoded
            // "b" with recorded "b " gives Right Answer, while recorded "c" gives Wrong Answer.
            if (!personalData.decodeBase64(questionsModel.getAns()).equals(((String) answers.get(position)).trim())) {

                yourAnswerView.setText("Wrong Answer");
                yourAnswerCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.mcq_color_red));


            } else {
                yourAnswerCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
                yourAnswerView.setText("Right Answer");

            }

        }
        //source
        TextView source = view.findViewById(R.id.pg_review_question_explanation_source);
        // The source line shows the decoded exam name as HTML.
        personalData.setHtmlText(source, personalData.decodeBase64(questionsModel.getExamname()));

        //answers
        highlightChosenOption(aLL, bLL, cLL, dLL, position, answers, a, b, c, d);


        // Numbering is 1-based, matching getPageTitle.
        questionNumber.setText("Question: " + (position + 1));
        // Each field is decoded, run through toHtml and then set as HTML text; the empty-string
        // concatenation turns the toHtml result into a String.
        personalData.setHtmlText(question, "" + personalData.toHtml(personalData.decodeBase64(questionsModel.getQuestion())));
        personalData.setHtmlText(a, "" + personalData.toHtml(personalData.decodeBase64(questionsModel.getOpta())));
        personalData.setHtmlText(b, "" + personalData.toHtml(personalData.decodeBase64(questionsModel.getOptb())));
        personalData.setHtmlText(c, "" + personalData.toHtml(personalData.decodeBase64(questionsModel.getOptc())));
        personalData.setHtmlText(d, "" + personalData.toHtml(personalData.decodeBase64(questionsModel.getOptd())));


        String answer = personalData.decodeBase64(questionsModel.getAns());
        // The hint is always hidden on review pages.
        hint.setVisibility(View.GONE);
        // Runs after highlightChosenOption, so when the chosen and correct letters match, the
        // green background replaces the red one and only green shows.
        highlightCorrectOption(aLL, bLL, cLL, dLL, answer, a, b, c, d);

        String explanationDetail = personalData.decodeBase64(questionsModel.getExplanation());


        String imgLink;

        // An empty link makes loadImage hide the explanation image.
        if (questionsModel.getExpimg() != null && !questionsModel.getExpimg().isEmpty()) {
            imgLink = personalData.decodeBase64(questionsModel.getExpimg());
        } else {
            imgLink = "";
        }

        loadImage(imgLink, explanationImg);

        // The explanation text and title stay visible only when the text is non-empty and not
        // "nothing", with or without an explanation image. Otherwise both are hidden.
        if (questionsModel.getExplanation().isEmpty() || questionsModel.getExplanation().equals("nothing")) {

            explanation.setVisibility(View.GONE);
            explanationTitle.setVisibility(View.GONE);
            view.findViewById(R.id.pg_review_question_explanation_title).setVisibility(View.GONE);

        } else {
            explanation.setText(personalData.toHtml(explanationDetail));
        }


        // A missing reported value counts as "0", so showReportStatus leaves the report link in
        // its default state.
        String reported = questionsModel.getReportedvalue() != null ? personalData.decodeBase64(questionsModel.getReportedvalue()) : "0";

        showReportStatus(reported, report);
        report.setOnClickListener(v -> reportQuestion(questionsModel, report, v));
        // The returned view is the page key that isViewFromObject and destroyItem rely on.
        container.addView(view, 0);
        return view;
    }


    /**
     * Hides the view for a null or empty link; otherwise it loads the link with a loading
     * placeholder, no animation and full disk caching, shows the view and makes a tap open that
     * same link in ImageZoomActivity.
     */
    public void loadImage(String imgLink, ImageView imageView) {


        if (imgLink == null || imgLink.isEmpty()) {
            imageView.setVisibility(View.GONE);

        } else {


            Glide.with(context).load(imgLink)
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .dontAnimate()
                    .override(imageView.getWidth(), imageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);


            imageView.setOnClickListener(view -> openImageZoom(imgLink, view));
        }

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state, and restoreState below ignores
        // anything passed in, so pages are always rebuilt from questions and answers.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private void openQuestionImage(final QuestionsModel questionsModel, View v) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        // The image is sent under the "imagelink" extra key, the same key openImageZoom uses.
        intent.putExtra("imagelink", personalData.decodeBase64(questionsModel.getImg()));

        context.startActivity(intent);
    }

    private void openImageZoom(String link, View v) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        intent.putExtra("imagelink", link);

        context.startActivity(intent);
    }


    /**
     * Paints the option whose letter equals the recorded answer with a red border and white text.
     * Values such as "0" match no letter and leave all options unchanged, and a position past the
     * end of answers returns without changes.
     */
    private void highlightChosenOption(LinearLayout aLL, LinearLayout bLL,
                                       LinearLayout cLL, LinearLayout dLL,
                                       int position, ArrayList answers,
                                       TextView a, TextView b, TextView c, TextView d) {

        // No recorded answer for this question
        if (position >= answers.size()) {
            return;
        }

        if (answers.get(position).equals("a")) {
            aLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_red));
            a.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        if (answers.get(position).equals("b")) {
            bLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_red));
            b.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        if (answers.get(position).equals("c")) {
            cLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_red));
            c.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        if (answers.get(position).equals("d")) {
            dLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_red));
            d.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Paints the option matching the decoded correct letter with a green border and white text; a
     * value other than "a" to "d" highlights nothing.
     */
    private void highlightCorrectOption(LinearLayout aLL, LinearLayout bLL,
                                        LinearLayout cLL, LinearLayout dLL,
                                        String answer,
                                        TextView a, TextView b, TextView c, TextView d) {


        if (answer.equals("a")) {
            aLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_green));
            a.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        if (answer.equals("b")) {
            bLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_green));
            b.setTextColor(context.getResources().getColor(R.color.colorWhite));

        }
        if (answer.equals("c")) {
            cLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_green));
            c.setTextColor(context.getResources().getColor(R.color.colorWhite));

        }
        if (answer.equals("d")) {
            dLL.setBackground(context.getResources().getDrawable(R.drawable.border_attempt_green));
            d.setTextColor(context.getResources().getColor(R.color.colorWhite));

        }
    }


    /**
     * Any non-null status other than "0" switches the link to the sent text in grey; "0" or null
     * keeps the layout's default text and colour.
     */
    public void showReportStatus(String status, TextView reportView) {
        if (status != null) {
            if (!status.equals("0")) {
                reportView.setText(context.getResources().getString(R.string.question_report_sent));
                reportView.setTextColor(context.getResources().getColor(R.color.colorGrey));
            }
        }
    }

    private void reportQuestion(QuestionsModel questionsModel, TextView reportView, View view) {

        // Offline, only a toast is shown and the model's reported value stays unchanged.
        if (personalData.isNetworkConnected()) {
            reportedUtils.showReportDialog(personalData.decodeBase64(questionsModel.getId()), "qu", reportView);
            // After showReportDialog returns, the model is marked reported by storing encoded "1",
            // so a page rebuilt later for this question reads it back and showReportStatus shows
            // it as sent.
            questionsModel.setReportedvalue(personalData.encodeBase64("1"));
        } else {

            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }


}
