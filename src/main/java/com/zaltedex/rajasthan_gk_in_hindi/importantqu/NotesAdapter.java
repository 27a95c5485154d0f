/*
 * Shows each note of a lesson as a numbered row with its title, detail text and exam name, each
 * passed through personalData.decodeBase64 before display. A row's icon marks whether the note is
 * answered, read from an answers list that runs parallel to the notes by position. Tapping a row
 * opens NotesActivity for that position. A favourite toggle is set up from the note's favstatus
 * but is hidden in these rows.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.PageViewHolder> {
    /**
     * Raw list whose elements are cast to NotesModel when bound; it may be null, which
     * getItemCount treats as empty.
     */
    final List notes;
    final String lessonId;
    final String lessonName;
    final Integer lessonPosition;
    private final Context context;
    /**
     * Indexed like notes: any non-null entry other than "0" marks that row as answered. It may be
     * shorter than notes.
     */
    final ArrayList answers;
    private MyPersonalData personalData;
    private FavoriteUtils favoriteUtils;

    public NotesAdapter(Context context, List notes, ArrayList answers, String lessonName, String lessonId, Integer lessonPosition) {
        this.context = context;
        this.notes = notes;
        this.answers = answers;
        this.lessonName = lessonName;
        this.lessonId = lessonId;
        this.lessonPosition = lessonPosition;
        this.personalData = new MyPersonalData(context);
        this.favoriteUtils = new FavoriteUtils(context);
    }

    /**
     * Looks up the row's views once so binding doesn't search the layout again; answerIcon is
     * taken from the view with id favIcon.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView contentTextView;
        final TextView examTextView;
        final TextView questionNo;
        final LinearLayout rootLayout;
        final ImageView answerIcon;
        final TextView favButton;

        public PageViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.title);
            questionNo = itemView.findViewById(R.id.questionNo);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            answerIcon = itemView.findViewById(R.id.favIcon);
            examTextView = itemView.findViewById(R.id.examTextView);
            favButton = itemView.findViewById(R.id.favButton);
        }

    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list, so RecyclerView never calls onBindViewHolder in those
        // cases.
        return (notes == null || notes.isEmpty()) ? 0 : notes.size();
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lta_item, parent, false);

        return new PageViewHolder(view);
    }

    /**
     * Sends the clicked position and the lesson's id, name and position as extras; the keys must
     * match the names NotesActivity reads.
     */
    private void openNotes(int adapterPosition, View view) {

        // Start Activity ...
        Intent intent = new Intent(context, NotesActivity.class);
        intent.putExtra("position", adapterPosition);
        intent.putExtra("lessonid", lessonId);
        intent.putExtra("lessonname", lessonName);
        intent.putExtra("lessonposition", lessonPosition);
        context.startActivity(intent);
    }

    /**
     * Writes the returned state back into favStatus[0], so the next click toggles from the new
     * value and not from the bind-time one.
     */
    private void toggleFavorite(int[] favStatus, PageViewHolder holder, NotesModel model, View view) {
        favStatus[0] = favoriteUtils.toggleFavorite(
                favStatus[0],
                holder.favButton,
                personalData.decodeBase64(model.getId()),
                "3"
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int adapterPosition) {

        // Every element of notes must be a NotesModel, or this cast throws ClassCastException.
        NotesModel model = (NotesModel) this.notes.get(adapterPosition);

        // Set data ....
        holder.titleTextView.setText(personalData.decodeBase64(model.getTitle()));
        holder.contentTextView.setText(personalData.decodeBase64(model.getDetail()));
        holder.examTextView.setText(personalData.decodeBase64(model.getExamName()));
        // Numbers rows from 1: position 0 shows "1.", position 9 shows "10.".
        holder.questionNo.setText((adapterPosition + 1) + ".");

        // The size check covers a short answers list: with 10 answers, row 12 shows the neutral
        // icon and never reads past the end.
        if (this.answers.size() > adapterPosition && this.answers.get(adapterPosition) != null
                && !this.answers.get(adapterPosition).equals("0")) {
            holder.answerIcon.setImageResource(R.drawable.my_mqm_correct_icon);
        } else {
            holder.answerIcon.setImageResource(R.drawable.my_mqm_neutral_icon);
        }

        // A one-element array lets the click lambda change the status, since a lambda can only
        // capture effectively final locals.
        int[] favStatus = new int[1];

        // On Row Click ...
        holder.rootLayout.setOnClickListener(view -> openNotes(adapterPosition, view));

        String favDataStatus = personalData.decodeBase64((model.getFavStatus()));
        // Sets the button's starting look and status from the note's decoded favstatus.
        favStatus[0] = favoriteUtils.updateFavoriteButton(favDataStatus, holder.favButton);

        // Favourite Button on click listener
        holder.favButton.setOnClickListener(view -> toggleFavorite(favStatus, holder, model, view));

        // Hides the favourite button in list rows, even though its state and listener were set
        // above.
        holder.favButton.setVisibility(View.GONE);
    }

}
