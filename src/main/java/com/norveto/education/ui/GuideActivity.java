/*
 * Shows the guide layout and, once its enter button is tapped, opens the main tab screen.
 */
package com.norveto.education.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norveto.education.MainTabActivity;
import com.norveto.education.R;

/**
 * First-run page shown once by SplashActivity; its button leads on to MainTabActivity.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.cr_btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainTabActivity.class));
                // finish() takes the guide off the back stack, so Back from the main tabs does not
                // return here.
                finish();
            }
        });
    }
}
