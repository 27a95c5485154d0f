/*
 * Binds each lesson to a row showing its decoded titles, category, question count and a two-part
 * progress bar, and opens the lesson's notes on tap. onBindViewHolder decodes the Base64 fields of
 * a LessonsModel, counts answered questions from a list stored under the lesson id, and sizes the
 * answered and unanswered bars by those counts as layout weights. Taps go to onLessonClicked,
 * which checks the question count and the offline cache before starting NotesListActivity.
 */
package com.zaltedex.rajasthan_gk_in_hindi.lessons;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.List;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.PageViewHolder> {

    /**
     * Holds the same list reference the activity passed in, so its size must not change without
     * notifying the adapter.
     */
    final List lessons;
    private final Context context;
    private MyPersonalData personalData;
    private ModelsUtils modelsUtils;

    public LessonsAdapter(Context context, List lessons) {
        this.context = context;
        this.lessons = lessons;
        personalData = new MyPersonalData(context);
        modelsUtils = new ModelsUtils(context);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_lesson, parent, false);
        return new PageViewHolder(itemView);
    }

    /**
     * Zero questions shows a toast and nothing opens; otherwise the screen opens when online or
     * when notes are cached under "ImportantQu" plus id, "_" and the data version, while offline
     * with no cache shows a toast.
     */
    private void onLessonClicked(int totalCount, String id, int position, String title, View v) {
        if (totalCount < 1) {
            Toast.makeText(context, context.getResources().getString(R.string.questionsnotavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        List savednotes = modelsUtils.getNotes("ImportantQu" + id + "_" + personalData.getDataVersion());
        if (!personalData.isNetworkConnected() && savednotes == null) {
            Toast.makeText(context, context.getResources().getString(R.string.opennointernet),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, NotesListActivity.class);
            // The extras carry the adapter position and the decoded Hindi title and id for the
            // notes screen.
            intent.putExtra("lessonposition", position);
            intent.putExtra("lessonname", title);
            intent.putExtra("lessonid", id);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {

        LessonsModel lessonsModel = (LessonsModel) lessons.get(position);
        String title = personalData.decodeBase64(lessonsModel.getLessonHin());
        String id = personalData.decodeBase64(lessonsModel.getId());
        // The decoded count must be a plain integer string; anything else makes parseInt throw and
        // the row fails to bind.
        int totalCount = Integer.parseInt(personalData.decodeBase64(lessonsModel.getTotalCount()));
        String titleEnglish = personalData.decodeBase64(lessonsModel.getLessonEng());
        String category  = personalData.decodeBase64(lessonsModel.getLessonCat());


        holder.titleHin.setText(title);
        holder.titleEng.setText(titleEnglish);
        holder.titleCat.setText("#" + category);
        holder.lessonText.setText("Lesson " + (position + 1) );

        ArrayList<String> answeredList;
        // Answers are stored as strings under "yournotesanswer_" plus the decoded id; an entry
        // counts as answered when it is neither null nor "0".
        answeredList = modelsUtils.getStringList("yournotesanswer_" + id);

        int answeredCount = 0;
        if ((answeredList != null) && (!answeredList.isEmpty())) {
            for (int i = 0; i < answeredList.size(); i++) {
                if (answeredList.get(i) != null) {
                    if (!answeredList.get(i).equals("0"))
                        answeredCount = answeredCount + 1;
                }
            }
        }
        // Example: 20 questions with 5 answered gives weights 5 and 15, so the green answered bar
        // takes a quarter of the shared width and the gray bar the rest.
        int unAnsweredCount = totalCount - answeredCount;

        LinearLayout.LayoutParams answeredParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, answeredCount);
        LinearLayout.LayoutParams unAnsweredParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, unAnsweredCount);
        holder.unAnswered.setLayoutParams(unAnsweredParams); //gray
        holder.answered.setLayoutParams(answeredParams); //green

        // A count below 1 hides the progress bar and shows a fixed message instead of the count.
        if (totalCount < 1) {
            holder.totalCount.setText("Questions will be added soon.");
            holder.statsView.setVisibility(View.GONE);
        } else {
            holder.totalCount.setText(totalCount + " " + context.getResources().getString(R.string.important_questions));
            holder.statsView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so it captures the values of the row currently
        // bound.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLessonClicked(totalCount, id, position, title, v);
            }
        });
    }

    /**
     * unAnswered is bound to the text_block view and answered to media_block; the bar weights
     * follow these fields, not the view ids.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView titleHin;
        final TextView titleEng;
        final TextView titleCat;
        final TextView totalCount;
        final LinearLayout unAnswered;
        final LinearLayout answered;
        final TextView lessonText;
        final LinearLayout statsView;
        final LinearLayout rowLayout;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleHin = itemView.findViewById(R.id.title_hin);
            titleEng = itemView.findViewById(R.id.title_eng);
            titleCat = itemView.findViewById(R.id.title_cat);
            totalCount = itemView.findViewById(R.id.total_questions);
            unAnswered = itemView.findViewById(R.id.text_block);
            answered = itemView.findViewById(R.id.media_block);
            lessonText = itemView.findViewById(R.id.lesson_text);
            statsView = itemView.findViewById(R.id.statistics_view);
            rowLayout = itemView.findViewById(R.id.openit);
        }
    }
}
