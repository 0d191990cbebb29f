package com.garmerel.lupin.PinnacleCord.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.garmerel.lupin.PinnacleCord.R;

/**
 * Shown instead of the dashboard when the stored latest version differs from this build's
 * versionName. The Update button opens the store page of this app's package.
 */
public class UpdateAppActivity extends AppCompatActivity implements View.OnClickListener {

    Button buttonUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        buttonUpdate = findViewById(R.id.buttonUpdate);
        buttonUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonUpdate:
                // The store page is chosen by getPackageName(), so it always points at this
                // build's own listing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                break;
        }
    }
}
