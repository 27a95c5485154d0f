/*
 * Lists every row of the local alerts table and, when the table holds at most one row, downloads
 * alerts from the server to fill it. The reply arrives through AlertsListViewModel's LiveData in
 * handleAlerts, which caches the raw list, decodes each Base64 field, inserts one row per alert
 * and starts a new list screen to show them. Tapping a row opens AlertActivity with the row's
 * position as offset; both screens query the table without ORDER BY, so the position selects the
 * same row. The banner ad is shown only when the list already has more than one row.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class AlertListActivity extends AppCompatActivity {

    /**
     * Row count of the query run in onCreate; fetchAlerts reads it, so onCreate sets it before
     * calling fetchAlerts.
     */
    int alertCount ;
    FrameLayout adContainer;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    MyPersonalData personalData;
    Toolbar toolbar;

    // Caches the server response, stores the decoded alerts and reloads the list
    private void handleAlerts(List<AlertsListModel> alertsListModels) {
        // Called before the null check, so it also receives the null list that a failed request
        // produces.
        ModelsUtils modelsUtils = new ModelsUtils(this);
        modelsUtils.saveListToAppPrefs(alertsListModels, "alertsdata_"+personalData.getDataVersion());

        progressBar.setVisibility(View.GONE);
        if (alertsListModels != null) {
            // An empty reply leaves the table and the alertsadded flag untouched and starts no new
            // screen.
            if(!alertsListModels.isEmpty()) {
                for (int j = 0; j < alertsListModels.size(); j++) {
                    // Each field arrives Base64-encoded and is stored decoded.
                    String title = personalData.decodeBase64(alertsListModels.get(j).getTitle());
                    String message = personalData.decodeBase64(alertsListModels.get(j).getMessage());
                    String link = personalData.decodeBase64(alertsListModels.get(j).getLink());
                    String dated = personalData.decodeBase64(alertsListModels.get(j).getDated());
                    this.insertAlert(title,message,link,dated);
                }
                // Marks that server alerts were stored, which fetchAlerts checks.
                personalData.savePref("alertsadded", "yes");
                // The current screen is not finished; the new instance queries the table again and
                // sees the inserted rows.
                Intent in = new Intent(this, AlertListActivity.class);
                startActivity(in);
            }
        }
    }

    private void onAlertClicked(AdapterView parent, View view, int position, long id) {
        Intent in = new Intent(this, AlertActivity.class);
        // position is the row index in the adapter's cursor and becomes the OFFSET of
        // AlertActivity's query.
        in.putExtra("offset", position);
        startActivity(in);
    }

    public void goHome(){
        Intent in = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the main screen
        // becomes its only entry.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }

    // Loads alerts from the server while few are stored or none were added yet
    public void fetchAlerts(){
        // Fetches when fewer than 5 rows exist or the alertsadded flag is not "yes"; onCreate
        // calls this only at a count of at most 1, so from there the first test passes.
        if( (alertCount < 5) || !personalData.getStringPref("alertsadded").equals("yes") ) {
            if (personalData.isNetworkConnected()) {
                progressBar.setVisibility(View.VISIBLE);

                // Falls back to a fixed name when the package name is null.
                String packageName = getApplication().getPackageName() != null ? getApplication().getPackageName() : "com.example.questions_answers";
                String apiPin = "c2FoaW1l";
                // The server receives the package name Base64-encoded.
                String encodedPackageName = personalData.encodeBase64(packageName);

                AlertsListViewModel alertsListViewModel = new AlertsListViewModel();
                // The observer is bound to this activity's lifecycle, so handleAlerts runs only
                // while the screen is at least started.
                alertsListViewModel.getAlerts(apiPin, encodedPackageName).observe(this, this::handleAlerts);
            } else {
                // Indefinite, so the message stays until it is dismissed or the screen goes away.
                Snackbar.make(rootLayout, "Connect your Internet to add Content!", Snackbar.LENGTH_INDEFINITE).show();
            }
        }
    }


    public void insertAlert(String title, String message, String link, String dated){
        DBUtils dbUtils = new DBUtils(this);
        SQLiteDatabase sqLiteDatabase = dbUtils.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("title",title);
        cv.put("message",message);
        cv.put("link",link);
        cv.put("dated",dated);
        // New rows start with status "0", which AlertActivity changes to "1" when the alert is
        // opened.
        cv.put("status","0");
        try{
            // Any database exception is ignored, so a failed insert just leaves that alert out.
            sqLiteDatabase.insert("alerts",null,cv);
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the main screen is opened in a cleared task.
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);

        toolbar = findViewById(R.id.toolbar_list);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.alerts_title));
        }

        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        personalData.savePref("catnewdata100","");

        DBUtils dbUtils = new DBUtils(this);
        SQLiteDatabase sqLiteDatabase = dbUtils.openDatabase();
        rootLayout = findViewById(R.id.list_alerts);
        progressBar = findViewById(R.id.pbar_list_alerts);
        progressBar.setVisibility(View.GONE);

        ListView listView = findViewById(R.id.lv_versions);
        // The cursor is handed to the adapter and stays open for as long as the list uses it.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM alerts", null);
        AlertCursorAdapter alertCursorAdapter = new AlertCursorAdapter(this, R.layout.alert_list_item, cursor, 0);
        listView.setAdapter(alertCursorAdapter);
        // Items are laid out from the bottom of the list upward, so a short list sits at the
        // bottom of the screen.
        listView.setStackFromBottom(true);
        alertCount = cursor.getCount();

        LinearLayout messageBox = findViewById(R.id.msg_block);

        // With zero or one row a fetch is tried and a prompt shown instead of an ad.
        if(alertCount <= 1){
            this.fetchAlerts();
            messageBox.setVisibility(View.VISIBLE);
            TextView messageText = findViewById(R.id.msg_text);
            messageText.setText(R.string.add_list_alerts);
        }else{
            messageBox.setVisibility(View.GONE);
            adContainer = findViewById(R.id.adContainer);
            AdsUtils adsUtils = new AdsUtils(this);
            adsUtils.showBanner(this, adContainer, getResources().getString(R.string.list_banner_ad_unit_id));
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onAlertClicked(parent, view, position, id);
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true lets the empty menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
