/*
 * Lists saved favourite notes with their number, title, detail and exam name, decoding each field
 * from Base64, and lets the user remove one after confirming. Removing a row updates its favourite
 * state through FavoriteUtils, deletes the item from the backing list, refreshes the rows after it
 * and saves the shortened list to app preferences under a key that includes the data version. The
 * list is changed in place, so the caller's list changes too.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class FavNotesAdapter extends RecyclerView.Adapter<FavNotesAdapter.PageViewHolder> {

    private final Context context;
    /**
     * Raw list whose elements must be NotesModel, since onBindViewHolder casts each one.
     */
    final List notes;
    private MyPersonalData personalData;
    private FavoriteUtils favoriteUtils;
    private ModelsUtils modelsUtils;

    public FavNotesAdapter(Context context, List notes) {
        this.context = context;
        this.notes = notes;
        personalData = new MyPersonalData(context);
        favoriteUtils = new FavoriteUtils(context);
        modelsUtils = new ModelsUtils(context);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_yournotes, parent, false);

        return new PageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {

        // A one-element array lets the click and dialog lambdas read and replace the favourite
        // state, which a plain local variable could not be.
        final int[] isFav = new int[1];

        //Get current item
        final NotesModel note = (NotesModel) notes.get(position);

        //Set data on PageViewHolder object
        holder.titleView.setText(personalData.decodeBase64(note.getTitle()));
        holder.subtitleView.setText(personalData.decodeBase64(note.getDetail()));
        holder.examNameView.setText(personalData.decodeBase64(note.getExamName()));
        holder.imageView.setVisibility(View.GONE);
        // Rows are numbered from 1, so position 0 shows "1.".
        holder.numberView.setText(position+1+".");

        String isFavstring = personalData.decodeBase64(note.getFavStatus());
        // The favourite state starts from the decoded favStatus; FavoriteUtils sets up the remove
        // button and returns the value later passed to toggleFavorite.
        isFav[0] = favoriteUtils.updateFavoriteButton(isFavstring,holder.removeButton);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is the one removed, so rows after a deletion
                // must be rebound to keep it correct.
                showRemoveDialog(isFav,holder,note,position,view);
            }
        });
    }

    private void showRemoveDialog(int[] isFav, PageViewHolder holder, NotesModel note, int position, View view) {
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.confirmremove))
                .setNegativeButton(context.getResources().getString(R.string.no), (dialogInterface, i) -> {
                    // Cancel
                })
                .setPositiveButton(context.getResources().getString(R.string.yes), (dialogInterface, i) -> {
                    // Remove
                    isFav[0] = favoriteUtils.toggleFavorite(isFav[0], holder.removeButton, personalData.decodeBase64(note.getId()),"3");
                    // The item is removed before saving, so the stored list no longer contains it.
                    removeFromList(position);
                    Toast.makeText(context, "Removed", Toast.LENGTH_SHORT).show();
                    saveList("favoldqu" + personalData.getDataVersion());
                })
                .show();
    }

    private void removeFromList(int rowPosition) {
        notes.remove(rowPosition);
        notifyItemRemoved(rowPosition);
        // Rebinding the rows from the removed index onward renumbers them and gives their click
        // handlers the new positions.
        notifyItemRangeChanged(rowPosition, notes.size());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (notes != null && !notes.isEmpty()){
            return notes.size();
        }else{
            return 0;
        }
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder{

        final TextView titleView;
        final TextView subtitleView;
        final TextView examNameView;
        final TextView numberView;
        final TextView removeButton;
        final ImageView imageView;
        final LinearLayout containerView;

        public PageViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            containerView = itemView.findViewById(R.id.root_layout);
            imageView = itemView.findViewById(R.id.thumbnail);
            examNameView = itemView.findViewById(R.id.examname);
            numberView = itemView.findViewById(R.id.number);
            removeButton = itemView.findViewById(R.id.remove);
        }
    }

    public void saveList(String key){
        // Writes the current list, after any removals, through saveListToAppPrefs.
        modelsUtils.saveListToAppPrefs(notes,key);
    }
}
