/*
 * Binds each row of a quiz-result cursor into a review card showing the question, four options,
 * the correct answer, an optional explanation and an optional image. It also colors the card by
 * whether the user's stored pick matches the answer. Every text column is trimmed, Base64-decoded
 * through MyPersonalData and rendered as HTML, and the decoded answer has the row's _id stripped
 * out before any comparison. Each position reports its own view type, so the list only offers a
 * recycled view back to the same position. Each card's report button opens an email chooser
 * prefilled with that row's question and ids.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

/**
 * bindView reads its columns by name, so the cursor must expose _id, catid, yourans, question,
 * opta, optb, optc, optd, explanation, ans and img.
 */
public class QuestionsAdapter extends ResourceCursorAdapter {

    /**
     * Both helpers are built once in the constructor and shared by every bindView call.
     */
    final MyPersonalData personalData;
    final OtherUtils otherUtils;

    public QuestionsAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
        personalData = new MyPersonalData(context);
        otherUtils = new OtherUtils(context);
    }

    /**
     * Position 3 gets type 3, so types run from 0 to getCount()-1, which getViewTypeCount below
     * must cover.
     */
    @Override
    public int getItemViewType(int position) {
        // Return a unique ID for each view type
        return position; // Each item can be considered a unique view type
    }

    /**
     * This must cover every value returned by getItemViewType. With 10 rows, the types are 0..9
     * and the count is 10. With no rows it is 1, the least a list accepts.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1); // The number of view types equals the number of items
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Cursor positions start at 0, so the row at position 0 is labelled "1. ".
        final int rowNumber = cursor.getPosition() + 1;

        TextView textQuestion = view.findViewById(R.id.textquestion);
        TextView textOptionA = view.findViewById(R.id.tvoptiona);
        TextView textOptionB = view.findViewById(R.id.tvoptionb);
        TextView textOptionC = view.findViewById(R.id.tvoptionc);
        TextView textOptionD = view.findViewById(R.id.tvoptiond);
        TextView textAns = view.findViewById(R.id.tvans);
        final TextView tvExp = view.findViewById(R.id.tvexp);
        ImageView image = view.findViewById(R.id.imageques);
        Button btnreport = view.findViewById(R.id.btnreport);

        // queid is read first because the decoded answer is cleaned with it further down.
        final String queid = cursor.getString(cursor.getColumnIndex("_id"));
        final String catid = cursor.getString(cursor.getColumnIndex("catid"));
        String yourans = cursor.getString(cursor.getColumnIndex("yourans"));
        final String question = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("question")).trim());
        final String opta = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("opta")).trim());
        String optb = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("optb")).trim());
        String optc = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("optc")).trim());
        String optd = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("optd")).trim());
        String explanation = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("explanation")).trim());
        // replaceAll treats queid as a regex and deletes every match; with _id "12", a decoded
        // answer of "a12" becomes "a".
        String correctAns = personalData.decodeBase64(cursor.getString(cursor.getColumnIndex("ans")).trim()).replaceAll(queid, "");

        final String qunumber = rowNumber + ". ";
        final String imageName = cursor.getString(cursor.getColumnIndex("img"));

        String ques = qunumber + question;
        textQuestion.setText(personalData.toHtml(ques));

        String answerText;
        // Anything other than "a", "b" or "c", including an empty string, falls through to option
        // D's text.
        switch (correctAns) {
            case "a":
                answerText = opta;
                break;
            case "b":
                answerText = optb;
                break;
            case "c":
                answerText = optc;
                break;
            default:
                answerText = optd;
                break;
        }
        // Concatenating the Spanned from toHtml into a String keeps only its plain text, so the
        // answer line shows no HTML styling.
        textAns.setText("Answer : " + correctAns.toUpperCase() + " \n" + personalData.toHtml(answerText));
        textOptionA.setText(personalData.toHtml(opta));
        textOptionB.setText(personalData.toHtml(optb));
        textOptionC.setText(personalData.toHtml(optc));
        textOptionD.setText(personalData.toHtml(optd));

        // The literal "nothing" is the value that hides the explanation, just as null does.
        if (explanation == null || explanation.equals("nothing")) {
            tvExp.setVisibility(View.GONE);
        } else {
            // The explanation goes through toHtml twice: the plain text of the first result is
            // parsed again, so tags still present as literal text after the first pass are
            // rendered by the second.
            Spanned firstPass = personalData.toHtml(explanation);
            tvExp.setText(personalData.toHtml(firstPass.toString()));
        }

        LinearLayout expLinear = view.findViewById(R.id.ans_exp);
        // The answer and explanation block is always shown in this adapter.
        expLinear.setVisibility(View.VISIBLE);

        if (imageName == null || imageName.isEmpty()) {
            image.setVisibility(View.GONE);
        } else {
            String imageUrl = imageName;
            // A name not starting with "http" is treated as a base file name; "q5" becomes
            // getShareUrl() + "images/q5.jpg".
            if (!imageName.startsWith("http")) {
                imageUrl = otherUtils.getShareUrl() + "images/" + imageName + ".jpg";
            }
            image.setVisibility(View.VISIBLE);
            // The target size is read from the ImageView as it stands at bind time, and
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(context).load(imageUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).override(image.getWidth(), image.getHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }

        LinearLayout answerLayout = view.findViewById(R.id.result_answer);
        int background;
        // There are three card backgrounds: bg5 when the stored pick equals the answer, bg3 when
        // yourans is "0" (which also clears the question's compound drawables), and bg2 for any
        // other pick.
        if (correctAns.equals(yourans)) {
            background = R.drawable.card_question_bg5;
        } else if (yourans.equals("0")) {
            background = R.drawable.card_question_bg3;
            textQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            background = R.drawable.card_question_bg2;
        }

        answerLayout.setBackgroundResource(background);

        // Each option follows the same three-way rule: the correct letter is bold in the positive
        // color, the user's wrong pick is normal in Red, and the rest are normal in the theme text
        // color; every branch sets both typeface and color, so no styling survives from an earlier
        // bind.
        if (correctAns.equals("a")) {
            textOptionA.setTypeface(null, Typeface.BOLD);
            textOptionA.setTextColor(ContextCompat.getColor(context, R.color.positive));
        } else if (yourans.equals("a")) {
            textOptionA.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionA.setTypeface(null, Typeface.NORMAL);
            textOptionA.setTextColor(ContextCompat.getColor(context, R.color.Red));
        } else {
            textOptionA.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionA.setTypeface(null, Typeface.NORMAL);
            textOptionA.setTextColor(ContextCompat.getColor(context, R.color.theme_eu_gradient_text));
        }

        if (correctAns.equals("b")) {
            textOptionB.setTypeface(null, Typeface.BOLD);
            textOptionB.setTextColor(ContextCompat.getColor(context, R.color.positive));
        } else if (yourans.equals("b")) {
            textOptionB.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionB.setTypeface(null, Typeface.NORMAL);
            textOptionB.setTextColor(ContextCompat.getColor(context, R.color.Red));
        } else {
            textOptionB.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionB.setTypeface(null, Typeface.NORMAL);
            textOptionB.setTextColor(ContextCompat.getColor(context, R.color.theme_eu_gradient_text));
        }

        if (correctAns.equals("c")) {
            textOptionC.setTypeface(null, Typeface.BOLD);
            textOptionC.setTextColor(ContextCompat.getColor(context, R.color.positive));
        } else if (yourans.equals("c")) {
            textOptionC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionC.setTypeface(null, Typeface.NORMAL);
            textOptionC.setTextColor(ContextCompat.getColor(context, R.color.Red));
        } else {
            textOptionC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionC.setTypeface(null, Typeface.NORMAL);
            textOptionC.setTextColor(ContextCompat.getColor(context, R.color.theme_eu_gradient_text));
        }

        if (correctAns.equals("d")) {
            textOptionD.setTypeface(null, Typeface.BOLD);
            textOptionD.setTextColor(ContextCompat.getColor(context, R.color.positive));
        } else if (yourans.equals("d")) {
            textOptionD.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionD.setTypeface(null, Typeface.NORMAL);
            textOptionD.setTextColor(ContextCompat.getColor(context, R.color.Red));
        } else {
            textOptionD.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textOptionD.setTypeface(null, Typeface.NORMAL);
            textOptionD.setTextColor(ContextCompat.getColor(context, R.color.theme_eu_gradient_text));
        }

        // The lambda captures this row's values, so each card reports its own question; ques
        // already carries the "N. " prefix.
        btnreport.setOnClickListener(v -> sendReportEmail(context, ques, catid, queid, correctAns, v));

    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 addressed to the feedbackemail resource,
     * with the app name in the subject. The body holds the question, catid, queid and answer, and
     * ends with an open suggestion line for the user to fill in.
     */
    private static void sendReportEmail(Context context, String ques, String catid, String queid, String correctAns, View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedbackemail)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report from " + context.getString(R.string.appname));
        String body = "Qu. " + ques + " ( RG.47.1c_" + catid + "_q " + queid + " )" + "\nAns: " + correctAns + "\nMy Suggestion is : ";
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // The chooser lets the user pick a mail app; when no app can handle the intent, the
            // ActivityNotFoundException is turned into a short toast instead of a crash.
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
