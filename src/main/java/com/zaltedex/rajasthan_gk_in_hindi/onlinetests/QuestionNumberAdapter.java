/*
 * Fills a grid with one numbered button per question, used to jump between questions from a
 * drawer. Each cell's style depends first on whether its position is the ViewPager's current page,
 * and otherwise on whether its entry in answers equals "0". Tapping a number closes the drawer at
 * the end edge and moves the pager to that position. items supplies only the count, so answers
 * must hold a non-null entry for every position below it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.List;

public class QuestionNumberAdapter extends RecyclerView.Adapter<QuestionNumberAdapter.PageViewHolder> {
    private final Context context;
    private final List items;
    private final ArrayList answers;
    final DrawerLayout drawer;

    final ViewPager pager;
    private MyPersonalData myPersonalData;

    public QuestionNumberAdapter(Context context, List items, ArrayList answers, DrawerLayout drawer, ViewPager pager) {
        this.context = context;
        this.items = items;
        this.answers = answers;
        this.drawer = drawer;
        this.pager = pager;
    }

    /**
     * A null or empty items list shows no cells.
     */
    @Override
    public int getItemCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.myPersonalData = new MyPersonalData(context);

        View v = LayoutInflater.from(this.context).inflate(R.layout.question_number_grid, parent, false);
        return new PageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        // Labels are 1-based, so position 0 shows "1".
        holder.button.setText("" + (position + 1));
        // The current-page check comes first, so the question on screen uses the current style
        // even when it has been answered.
        if (pager.getCurrentItem() == position) {
            holder.container.setBackgroundResource(R.drawable.round_current_number);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if (answers.get(position).equals("0")) {
            holder.container.setBackgroundResource(R.drawable.round_grey_number);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorTierFtext));
        } else {
            holder.container.setBackgroundResource(R.drawable.round_active_number);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        bindItem(holder, position);
    }

    private void bindItem(PageViewHolder holder, final int position) {
        // The listener is set again on every bind, so a recycled holder always jumps to its newly
        // bound position.
        holder.button.setOnClickListener(view -> onItemClicked(position,view));
    }

    private void onItemClicked(int position, View view) {
        // Gravity.END closes the drawer docked at the end edge, the one holding this grid.
        drawer.closeDrawer(Gravity.END);
        this.pager.setCurrentItem(position);
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        final Button button;
        final LinearLayout container;

        public PageViewHolder(View itemView) {

            super(itemView);
            button = itemView.findViewById(R.id.button_number);
            container = itemView.findViewById(R.id.lin_li_number);
        }

    }
}
