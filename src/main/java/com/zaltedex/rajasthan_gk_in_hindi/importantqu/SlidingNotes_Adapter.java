/*
 * Builds one ViewPager page per note, with the title, exam name, detail, an optional HTML
 * explanation, a report link and a favourite toggle. instantiateItem inflates a page, adds it to
 * the container and returns the view as the page's key. isViewFromObject matches a view to that
 * key, and destroyItem removes it. No pager state is saved, so pages are always rebuilt from the
 * list.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.List;

public class SlidingNotes_Adapter extends PagerAdapter {

    private final LayoutInflater inflater;
    /**
     * Must not be null, since getCount calls size on it directly. Each element must be a
     * NotesModel.
     */
    private final List notes;
    private final Context context;
    final MyPersonalData personalData;
    final ReportedUtils reportedUtils;
    final FavoriteUtils favoriteUtils;

    /**
     * The context must be an Activity, because instantiateItem casts it for the report listener.
     */
    public SlidingNotes_Adapter(Context context, List notes) {
        this.context = context;
        this.notes = notes;
        this.inflater = LayoutInflater.from(this.context);
        this.personalData = new MyPersonalData(context);
        this.reportedUtils = new ReportedUtils(context);
        this.favoriteUtils = new FavoriteUtils(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.notes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives a 1-based title: position 2 of 10 notes yields "3 of  10", with two spaces kept
        // before the total.
        return (position+1) + " of  " + this.notes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Not attached here; the page is added to the container further down.
        View view = inflater.inflate(R.layout.sliding_notes_item_layout, container, false);
        NotesModel model = (NotesModel) this.notes.get(position);

        TextView title = view.findViewById(R.id.title);
        TextView explanation_tv = view.findViewById(R.id.explanation_tv);
        TextView examTextView = view.findViewById(R.id.examTextView);
        TextView content = view.findViewById(R.id.detailTextView);

        // Set data ....
        title.setText(personalData.decodeBase64(model.getTitle()));
        examTextView.setText(personalData.decodeBase64(model.getExamName()));
        content.setText(personalData.decodeBase64(model.getDetail()));

        TextView report_tv = view.findViewById(R.id.report_tv);

        // The decoded note id and the "3" tag identify what is reported. The cast throws if the
        // context is not an Activity.
        reportedUtils.setReportClickListener(report_tv, personalData.decodeBase64(model.getId()), "3", (Activity) context);

        TextView favButton = view.findViewById(R.id.favButton);
        String favDataStatus = this.personalData.decodeBase64((model.getFavStatus()));

        // The explanation is shown only when its decoded text is non-empty, and it is rendered
        // through personalData.toHtml. Otherwise the view is removed from the layout.
        if(!personalData.decodeBase64(model.getExplanation()).equals(""))
        {
            explanation_tv.setVisibility(View.VISIBLE);
            explanation_tv.setText( personalData.toHtml( personalData.decodeBase64(model.getExplanation())));
        }
        else {
            explanation_tv.setVisibility(View.GONE);
        }

        // Favourite Button on click listener
        int[] favStatus = new int[1];
        // A one-element array so the click lambda can keep the changing status between clicks. It
        // starts from the note's decoded favstatus.
        favStatus[0] = favoriteUtils.updateFavoriteButton(favDataStatus, favButton);
        favButton.setOnClickListener(clicked -> toggleFavorite(favStatus, favButton, model, clicked));

        // Added at index 0 of the container. The returned view also serves as the key that
        // isViewFromObject and destroyItem receive.
        container.addView(view, 0);
        return view;
    }

    /**
     * Stores the toggled result so the next click starts from the current state.
     */
    private void toggleFavorite(int[] favStatus, TextView favButton, NotesModel model, View view) {
        favStatus[0] = this.favoriteUtils.toggleFavorite(
                favStatus[0],
                favButton,
                personalData.decodeBase64(model.getId()),
                "3"
        );
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the very view returned for it by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
