/*
 * A full-screen viewer that loads the URL from the "imagelink" intent extra into a ZoomImageView
 * with Glide. A missing extra leaves the link empty. The back button view, the action bar home
 * item and the system back press all end in finish().
 */
package com.zaltedex.rajasthan_gk_in_hindi.otherpages;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.Objects;

public class ImageZoomActivity extends AppCompatActivity {

    String imageLink;

    MyPersonalData personalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_image_screen);

        personalData = new MyPersonalData(this);

        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("imagelink") && extras != null) {
            // requireNonNull throws if the key is present but maps to null. Surrounding whitespace
            // is trimmed from the link.
            imageLink = Objects.requireNonNull(extras.getString("imagelink")).trim();
        }
        else {
            imageLink = "";
        }

        ZoomImageView linkImageView = findViewById(R.id.imageView);

        // Source and resized images are both cached on disk.
        Glide.with(this)
                .load(imageLink)
                .override(linkImageView.getWidth(),
                        linkImageView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(linkImageView);
        linkImageView.setVisibility(View.VISIBLE);


        findViewById(R.id.back_button).setOnClickListener(this::onBackButtonClick);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up button.
        if (id == android.R.id.home) {
            closeActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onBackButtonClick(View v) {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }
}
