/*
 * Shows one image whose location is passed in the "src" string extra and loaded with Picasso, with
 * a back control and the same two banner ads; without the extra it shows a short toast instead.
 */
package com.valvira.allstatussaver;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.squareup.picasso.Picasso;

import config.admob;
import config.facebookAudienceNetwork;

public class imageview extends AppCompatActivity {
    ImageView imageView;
    private TextView tvBack;

    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.imageview);

        tvBack=findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayout adContainer = findViewById(R.id.unitads);
        try {
            // Banner creation and loading are wrapped so an ad failure does not stop the image
            // from being shown.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        }catch (Exception e){
            e.getStackTrace();
        }
        //Admob banner
        admob.admobBannerCall(this,
                imageview.this
                        .findViewById(R.id.admob));


        //set imageview
        imageView = findViewById(R.id.imagetoshow);
        try{
            if(getIntent().hasExtra("src")){
                // Picasso loads the image in the background and puts it into imageView when ready,
                // so onCreate returns before the image appears.
                Picasso.with(this).load(getIntent().getStringExtra("src")).into(imageView);
            }else{
                Toast.makeText(this, "ops. nothing to show here!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    // handle the action bar home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Closes the activity when the action bar home button is pressed; any other item goes
            // to the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
