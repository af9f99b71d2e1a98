package com.ellalor.marketingmanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.util.NetworkConnectionDetector;

import java.util.Calendar;

public class SplashScreen extends Activity {

    private Runnable mRunnable;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        try {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            MMTextView copyRightText = findViewById(R.id.copyright_text);
            // The year is read once at creation from the device clock and fills the %s
            // placeholder.
            copyRightText.setText(String.format("\u00a9 %s Example Software, Inc. All Rights Reserved.", currentYear));

            mRunnable = () -> {
                mHandler.removeCallbacks(mRunnable);
                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                // The login screen replaces the splash without a transition, and finish() drops
                // the splash from the back stack so back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            };

            if (new NetworkConnectionDetector(this).isNetworkConnected()) {
                // The delay is 2000 ms; mRunnable must be assigned before this post so onDestroy
                // can remove the same instance.
                mHandler.postDelayed(mRunnable, 2000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left (e.g. by back) before the delay ends opens nothing afterwards.
        mHandler.removeCallbacks(mRunnable);
    }
}
