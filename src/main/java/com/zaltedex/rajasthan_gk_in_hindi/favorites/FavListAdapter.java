/*
 * Binds saved-question models into numbered rows that show the question, its subject and its
 * lesson name, and it opens other screens from those rows. Tapping the subject opens
 * MainCategoryActivity for that subject, and tapping the lesson name opens QuizListActivity for
 * that subject and lesson. Tapping the row opens FavQuestionActivity at the row position. The
 * delete icon asks for confirmation, removes the favorite through FavoriteUtils, and then updates
 * the list and its prefs cache. The adapter keeps the caller's list reference, so removals change
 * the list the caller passed in.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainCategoryActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.QuizListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class FavListAdapter extends RecyclerView.Adapter<FavListAdapter.PageViewHolder> {
    private final Context context;
    final List items;
    /**
     * personalData is set in onCreateViewHolder, which always runs before any onBindViewHolder, so
     * binding and removal can use it.
     */
    private MyPersonalData personalData;

    public static class PageViewHolder extends RecyclerView.ViewHolder {

        final TextView numberText;
        final TextView subjectText;
        final TextView questionText;
        final TextView quizNameText;
        final RelativeLayout questionLayout;
        final ImageView deleteButton;

        public PageViewHolder(View v) {
            super(v);
            numberText = v.findViewById(R.id.txtnumber);
            subjectText = v.findViewById(R.id.txtsubject);
            questionText = v.findViewById(R.id.txt_quename);
            quizNameText = v.findViewById(R.id.txt_quizname);
            questionLayout = v.findViewById(R.id.bkmarquestion);
            deleteButton = v.findViewById(R.id.btndelete);
        }
    }

    public FavListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }


    private void openSubjectCategory(FavQuestionsModel model, View view) {
        Intent intent = new Intent(context, MainCategoryActivity.class);
        // parseInt throws NumberFormatException for a null or non-numeric subject id, for example
        // when the left joins found no subject.
        intent.putExtra("subjectid", Integer.parseInt(model.getSubjectid()));
        intent.putExtra("activityname","fav");
        context.startActivity(intent);
    }

    private void openQuizList(FavQuestionsModel model, View view) {
        Intent intent = new Intent(context, QuizListActivity.class);
        intent.putExtra("subjectid", Integer.parseInt(model.getSubjectid()));
        intent.putExtra("catid", Integer.parseInt(model.getLessonid()));
        intent.putExtra("activityname","fav");
        context.startActivity(intent);
    }

    private void openQuestion(int position, View view) {
        Intent intent = new Intent(context, FavQuestionActivity.class);
        // Only the position is passed, so FavQuestionActivity has to locate the question from that
        // index.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void showRemoveDialog(FavQuestionsModel model,int position, View view) {
        new AlertDialog.Builder(context).
                setMessage(context.getResources().
                        getString(R.string.remove_msg)).
                setNegativeButton(context.getResources().getString(R.string.cancel),
                        (dialog, which) -> doNothing(dialog, which)).
                setPositiveButton(context.getResources().
                        getString(R.string.action_remove), (dialog, whichButton) -> {
                            removeFavorite(model,position, dialog, whichButton);
                        }).
                show();
    }

    private static void doNothing(DialogInterface dialog, int which) {
    }

    private void removeFavorite(FavQuestionsModel model, int position, DialogInterface dialog, int which) {
        FavoriteUtils favoriteUtils = new FavoriteUtils(context);
        int removeCount =  favoriteUtils.removeFavorite(model.get_id(), model.getType());
        // The list and cache change only when exactly one favorite row was removed; any other
        // count leaves the screen as it was.
        if (removeCount == 1) {
            items.remove(position);
            notifyItemRemoved(position);
            // Rows from position onward are rebound, so later rows get new numbers and new
            // positions in their click lambdas. For example, after removing index 2 of 5, the old
            // index 3 shows number 3.
            notifyItemRangeChanged(position, items.size());
                Toast.makeText(context,"Removed",Toast.LENGTH_SHORT).show();
            ModelsUtils modelsUtils = new ModelsUtils(context);
            // The cache is rewritten under the same "favqulist_" key that loadFavQuestions writes,
            // so it matches the shortened list.
            modelsUtils.saveListToAppPrefs(items,"favqulist_"+personalData.getDataVersion());
        }
    }


    @Override
    public void onBindViewHolder(PageViewHolder holder, final int position) {

        final FavQuestionsModel model = (FavQuestionsModel) items.get(position);

        // subjectText shows the question, decoded from Base64 and rendered as HTML, and
        // questionText shows the subject name.
        holder.subjectText.setText(personalData.toHtml(personalData.decodeBase64(model.getQuestion())));
        holder.questionText.setText(model.getSubject());
        holder.quizNameText.setText(model.getLessonname());

        // Numbers are one-based: position 0 shows "1".
        final String number = "" + (position + 1);
        holder.numberText.setText(number);

        holder.questionText.setOnClickListener(view -> openSubjectCategory(model, view));
        holder.quizNameText.setOnClickListener(view -> openQuizList(model, view));
        // The lambdas capture the bound position, which is why removal must rebind the following
        // rows.
        holder.questionLayout.setOnClickListener(view -> openQuestion(position, view));
        holder.deleteButton.setOnClickListener(view -> showRemoveDialog(model,position, view));

    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new MyPersonalData is created for each view holder and stored in the shared field.
        personalData = new MyPersonalData(context);
        View v = LayoutInflater.from(context).inflate(R.layout.list_question, parent, false);
        return new PageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
