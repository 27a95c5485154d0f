/*
 * Binds each category in the activity's items list to a card showing its name, e-book count and
 * thumbnail, and opens PDFListActivity for that category when the card is tapped. Every displayed
 * field is first passed through personalData.decodeBase64. The id sent to PDFListActivity is that
 * returned value, and PDFListActivity compares it against the same transform of ids in the saved
 * category list.
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class PDFCatAdapter extends RecyclerView.Adapter<PDFCatAdapter.PageViewHolder> {
    /**
     * Only a reference: the activity keeps the same list and adds to or clears it before notifying
     * this adapter.
     */
    final List items;
    final Context context;
    /**
     * Set in onCreateViewHolder, which runs before any holder is bound, so onBindViewHolder can
     * use it.
     */
    MyPersonalData personalData;

    public PDFCatAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PDFCatAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        personalData = new MyPersonalData(context);
        View view =
                LayoutInflater.from(context).inflate(R.layout.pdfcat_grid_item, parent, false);
        return new PDFCatAdapter.PageViewHolder(view);
    }

    private void openPdfList(String lessonId, View v) {
        Intent intent = new Intent(context, PDFListActivity.class);
        // lessonid carries the category id after decodeBase64. PDFListActivity uses it in its
        // saved-list key and its requests.
        intent.putExtra("lessonid", lessonId);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        PdfCatModel pdfCatModel = (PdfCatModel) items.get(position);
        String categoryName = personalData.decodeBase64(pdfCatModel.getCatName());
        String categoryId = personalData.decodeBase64(pdfCatModel.getId());
        holder.titleView.setText(categoryName);
        String countText = "Total " + personalData.decodeBase64(pdfCatModel.getTotalCount()) + " e-Books";
        holder.countView.setText(countText);
        // categoryId is captured on each bind, so a reused card opens the category it currently
        // shows.
        holder.cardView.setOnClickListener(v -> openPdfList(categoryId, v));
        Glide.with(context)
                .load(personalData.decodeBase64(pdfCatModel.getCatImage()))
                .override(holder.thumbnailView.getWidth(), holder.thumbnailView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(context.getResources().getDrawable(R.drawable.loading_button))
                .into(holder.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only reused for the same
        // position.
        return position;
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView countView;
        final CardView cardView;
        final ImageView thumbnailView;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.category_name);
            countView = itemView.findViewById(R.id.category_count);
            cardView = itemView.findViewById(R.id.card_view);
            thumbnailView = itemView.findViewById(R.id.thumb_view);
        }
    }
}
