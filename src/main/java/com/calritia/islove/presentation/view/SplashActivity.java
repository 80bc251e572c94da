/*
 * Shows the splash layout and finishes itself once a fixed delay has passed, so the screen
 * underneath appears again; launch() starts it with a plain intent from any context.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.calritia.islove.R;

/**
 * Shown on top of the home screen while it loads; closes itself after SPLASH_DURATION.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so the splash stays up for two seconds.
     */
    private static final long SPLASH_DURATION = 2000L;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A Handler made with no arguments binds to the current thread's looper, which is the main
        // thread in onCreate, so finish() runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, SPLASH_DURATION);
    }
}
