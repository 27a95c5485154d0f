/*
 * Binds each certificate in a list to a row that shows its decoded title and its formatted end
 * date, with a button that opens the rules screen for that certificate. The list is untyped, and
 * each element is cast to TestsModel only when its row is bound. The id, title and end time arrive
 * Base64-encoded and are decoded through MyPersonalData before use. The adapter reads the caller's
 * list object directly, so a caller that changes that list must notify the adapter.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class CertiListListAdapter extends RecyclerView.Adapter<CertiListListAdapter.PageViewHolder> {

    public static class PageViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final AppCompatButton actionButton;
        final TextView dateText;

        public PageViewHolder(View view) {
            super(view);
            nameText =  view.findViewById(R.id.nameText);
            actionButton =  view.findViewById(R.id.action_button);
            dateText =  view.findViewById(R.id.dateText);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView pools holders
        // per position instead of sharing them between rows.
        return position;
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while items are not inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one instead of failing.
        return items != null ? items.size() : 0;
    }

    private final List items;
    private final Context context;

    private MyPersonalData personalData;
    private DateTimeUtils dateTimeUtils;

    /**
     * The decoded id travels in the "certid" extra, which CertiRulesActivity reads. The view
     * argument is not used.
     */
    private void openCertiRules(String certid, View view) {

        Intent i = new Intent(context, CertiRulesActivity.class);
        i.putExtra("certid", certid);
        context.startActivity(i);

    }

    public CertiListListAdapter(Context context,
                                List items) {
        this.context = context;
        this.items = items;
        personalData = new MyPersonalData(context);
        dateTimeUtils = new DateTimeUtils(context);

    }
    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {

        // The cast fails with ClassCastException if the list holds anything other than TestsModel.
        TestsModel certi = (TestsModel) items.get(position);

        String certid = personalData.decodeBase64(certi.getCertid());
        String title = personalData.decodeBase64(certi.getTitle());

        holder.nameText.setText(title);

        holder.actionButton.setOnClickListener(view -> {
            openCertiRules(certid, view);
        });

        // The decoded end time goes to DateTimeUtils with the pattern "MMM dd, yyyy", and the text
        // shown is "Received on " followed by that result.
        String endDateTime = personalData.decodeBase64(certi.getEndtime());
        holder.dateText.setText("Received on "+ dateTimeUtils.formatDateTime(endDateTime,
                "MMM dd, yyyy"));

    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_certiorevent, parent, false);

        return new PageViewHolder(view);
    }
}
