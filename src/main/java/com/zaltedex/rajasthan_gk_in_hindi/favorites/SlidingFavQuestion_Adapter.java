/*
 * Builds one ViewPager page per favourite question, with the decoded question, up to four options,
 * a subject link and a hidden explanation. instantiateItem inflates the page, binds the text and
 * wires each option to a handler that passes its letter, "a" to "d", into checkAnswer. checkAnswer
 * disables all four options and colours the picked one green or red; after a wrong pick it colours
 * the right one green 500 ms later, then shows or hides the explanation. Per-page state lives only
 * in the views and lambda captures, so a page built again starts unanswered.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainCategoryActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class SlidingFavQuestion_Adapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List questions;
    /**
     * Created anew in every instantiateItem and then used by bindOptionText, so bindOptionText
     * needs a page to have been built first.
     */
    MyPersonalData personalData;

    public SlidingFavQuestion_Adapter(Context context, List questions) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1: page 0 of 10 gives "1 of  10", with the double space as written.
        int pos = position + 1;
        return pos + " of  " + questions.size();
    }

    //assign layout here
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        personalData = new MyPersonalData(context);
        View view = inflater.inflate(R.layout.slidingquestion_layout, container, false);

        // The list is raw, so each element must be a FavQuestionsModel or this cast throws
        // ClassCastException.
        FavQuestionsModel questionData = (FavQuestionsModel) questions.get(position);

        //assign value
        TextView questionNumber = view.findViewById(R.id.questionnumber);
        TextView questionTitle = view.findViewById(R.id.questiontitle);
        TextView optionATitle = view.findViewById(R.id.optiontitle1);
        TextView optionBTitle = view.findViewById(R.id.optiontitle2);
        TextView optionCTitle = view.findViewById(R.id.optiontitle3);
        TextView optionDTitle = view.findViewById(R.id.optiontitle4);
        TextView questionExplanation = view.findViewById(R.id.questionexplanation);
        TextView linkcategory = view.findViewById(R.id.linkcategory);
        TextView botMessage = view.findViewById(R.id.botmessage);
        TextView showZezeAd = view.findViewById(R.id.showzeze);
        LinearLayout optionA = view.findViewById(R.id.optiona);
        LinearLayout optionB = view.findViewById(R.id.optionb);
        LinearLayout optionC = view.findViewById(R.id.optionc);
        LinearLayout optionD = view.findViewById(R.id.optiond);

            // The showzeze view is hidden on every page.
            view.findViewById(R.id.showzeze).setVisibility(View.GONE);

        questionNumber.setText("Question: " + (position + 1));
        linkcategory.setText(questionData.getSubject());
        // Each tap opens the category screen for this question's subject.
        linkcategory.setOnClickListener((v) -> {
            openCategory(questionData, v);
        });

        questionTitle.setText(personalData.toHtml(personalData.decodeBase64(questionData.getQuestion())));

        // Trimming after decoding turns an option of only spaces into an empty string, which
        // bindOptionText then hides.
        String optiontitle1 = personalData.decodeBase64(questionData.getOpta()).trim();
        String optiontitle2 = personalData.decodeBase64(questionData.getOptb()).trim();
        String optiontitle3 = personalData.decodeBase64(questionData.getOptc()).trim();
        String optiontitle4 = personalData.decodeBase64(questionData.getOptd()).trim();
        // Not trimmed, so it must decode to exactly one of "a" to "d" for the equals check and the
        // highlight switch to match.
        String correctanswer = personalData.decodeBase64(questionData.getAns());

        bindOptionText(optiontitle1, optionATitle);
        bindOptionText(optiontitle2, optionBTitle);
        bindOptionText(optiontitle3, optionCTitle);
        bindOptionText(optiontitle4, optionDTitle);

        // Decoded once per page and shared by all four option handlers.
        CharSequence explanation = personalData.toHtml(personalData.decodeBase64(questionData.getExplanation()));

        // the explanation and its label are toggled together once an option is picked
        optionA.setOnClickListener(v -> onOptionAClicked(optionA, optionB, optionC, optionD, correctanswer, optionATitle, botMessage, questionExplanation, explanation, v));
        optionB.setOnClickListener(v -> onOptionBClicked(optionA, optionB, optionC, optionD, correctanswer, optionBTitle, botMessage, questionExplanation, explanation, v));
        optionC.setOnClickListener(v -> onOptionCClicked(optionA, optionB, optionC, optionD, correctanswer, optionCTitle, botMessage, questionExplanation, explanation, v));
        optionD.setOnClickListener(v -> onOptionDClicked(optionA, optionB, optionC, optionD, correctanswer, optionDTitle, botMessage, questionExplanation, explanation, v));

        // Both explanation views start hidden; botMessage already holds the text, so
        // toggleExplanation only has to change visibility.
        questionExplanation.setVisibility(View.GONE);
        botMessage.setVisibility(View.GONE);
        botMessage.setText(explanation);

        // The same view is returned as the page key that isViewFromObject and destroyItem compare
        // against.
        container.addView(view, 0);

        return view;


    }

    /**
     * The four handlers differ only in the letter, layout and title they pass, and none reads the
     * clicked view. explanation + "" calls toString, giving plain text for the string checks in
     * toggleExplanation.
     */
    private void onOptionAClicked(LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD, String correctanswer, TextView optionATitle, TextView botMessage, TextView questionExplanation, CharSequence explanation, View view) {
        checkAnswer(optionA, optionB, optionC, optionD, correctanswer, "a", optionA, optionATitle, botMessage, questionExplanation, explanation + "");
    }

    private void onOptionBClicked(LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD, String correctanswer, TextView optionBTitle, TextView botMessage, TextView questionExplanation, CharSequence explanation, View view) {
        checkAnswer(optionA, optionB, optionC, optionD, correctanswer, "b", optionB, optionBTitle, botMessage, questionExplanation, explanation + "");
    }

    private void onOptionCClicked(LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD, String correctanswer, TextView optionCTitle, TextView botMessage, TextView questionExplanation, CharSequence explanation, View view) {
        checkAnswer(optionA, optionB, optionC, optionD, correctanswer, "c", optionC, optionCTitle, botMessage, questionExplanation, explanation + "");
    }

    private void onOptionDClicked(LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD, String correctanswer, TextView optionDTitle, TextView botMessage, TextView questionExplanation, CharSequence explanation, View view) {
        checkAnswer(optionA, optionB, optionC, optionD, correctanswer, "d", optionD, optionDTitle, botMessage, questionExplanation, explanation + "");
    }

    /**
     * Runs from the Handler after the 500 ms delay in checkAnswer and only forwards to
     * highlightOption.
     */
    private void delayHighlight(String correctanswer, LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD) {
        highlightOption(correctanswer, optionA, optionB, optionC, optionD);
    }

    /**
     * Sends the subject id as an int and "fav" as activityname; a null or non-numeric subjectid
     * makes the tap throw NumberFormatException.
     */
    private void openCategory(FavQuestionsModel questionData, View view) {
        Intent intent = new Intent(context, MainCategoryActivity.class);
        intent.putExtra("subjectid", Integer.parseInt(questionData.getSubjectid()));
        intent.putExtra("activityname", "fav");
        context.startActivity(intent);
    }

    /**
     * Example: the answer is "b" and C is tapped, so all four go grey and disabled, C turns red,
     * C's title is disabled, and B turns green 500 ms later. Tapping B instead turns B green with
     * white text. Either way the options stay disabled for the life of the page, and
     * toggleExplanation runs at once.
     */
    public void checkAnswer(LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD, String correctanswer, String answer, LinearLayout option, TextView optionTitle, TextView botMessage, TextView questionExplanation, String explanation) {
        optionA.setEnabled(false);
        optionB.setEnabled(false);
        optionC.setEnabled(false);
        optionD.setEnabled(false);

        optionA.setBackgroundResource(R.drawable.option_box_disable);
        optionB.setBackgroundResource(R.drawable.option_box_disable);
        optionC.setBackgroundResource(R.drawable.option_box_disable);
        optionD.setBackgroundResource(R.drawable.option_box_disable);

        option.setBackgroundColor(R.drawable.option_box_disable);
        if (answer.equals(correctanswer)) {
            option.setBackgroundResource(R.drawable.option_box_green);
            optionTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
            optionA.setEnabled(false);
            optionB.setEnabled(false);
            optionC.setEnabled(false);
            optionD.setEnabled(false);

        } else {
            option.setBackgroundResource(R.drawable.option_box_red);

            // new Handler() binds to the calling thread's Looper, here the main thread, since this
            // runs from a click listener.
            new Handler().postDelayed(() -> delayHighlight(correctanswer, optionA, optionB, optionC, optionD), 500);

            optionTitle.setEnabled(false);
        }
        toggleExplanation(botMessage, questionExplanation, explanation);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the inflated view.
        return view.equals(object);
    }

    /**
     * Null or empty text hides the TextView; otherwise the text is rendered through toHtml and the
     * view is shown.
     */
    public void bindOptionText(String text, TextView textView) {
        boolean shouldShow = false;
        if (text != null && !text.isEmpty()) {
            textView.setText(personalData.toHtml(text));
            shouldShow = true;
        }
        textView.setVisibility(shouldShow ? View.VISIBLE :  // show
                View.GONE);                 // hide
    }

    /**
     * Only the four lower-case letters match; any other value, such as "A", colours nothing.
     */
    public void highlightOption(String correctanswer, LinearLayout optionA, LinearLayout optionB, LinearLayout optionC, LinearLayout optionD) {
        switch (correctanswer) {
            case "a":
                optionA.setBackgroundResource(R.drawable.option_box_green);
                break;
            case "b":
                optionB.setBackgroundResource(R.drawable.option_box_green);
                break;
            case "c":
                optionC.setBackgroundResource(R.drawable.option_box_green);
                break;
            case "d":
                optionD.setBackgroundResource(R.drawable.option_box_green);
                break;
        }
    }

    /**
     * The branch below overwrites the first two visibility calls, so the result depends only on
     * the check. Both views hide when the text is null, empty, or equals one of the listed
     * literals; otherwise both show.
     */
    public void toggleExplanation(TextView botMessage, TextView questionExplanation, String explanation) {
        botMessage.setVisibility(View.VISIBLE);
        questionExplanation.setVisibility(View.VISIBLE);
        if (explanation == null || explanation.equals("nothing") || explanation.isEmpty() || explanation.equals("MA==") || explanation.equals("0")) {
            questionExplanation.setVisibility(View.GONE);
            botMessage.setVisibility(View.GONE);
        } else {
            botMessage.setVisibility(View.VISIBLE);
            questionExplanation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
