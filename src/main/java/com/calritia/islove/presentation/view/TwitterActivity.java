/*
 * Shows a web page inside the app. onCreate loads the address from the twitter_url string resource
 * into a WebView with JavaScript turned on, and the action bar's up arrow finishes the activity.
 * launch() starts it with a plain intent.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calritia.islove.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the event's Twitter page inside the app.
 */
public class TwitterActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, TwitterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling applies to the views on this
        // screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.twitter_title);

        WebView webView = (WebView) findViewById(R.id.webView);
        // A WebView starts with JavaScript disabled, so it is switched on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps navigation inside this WebView instead of handing links to the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.twitter_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reports this id; finishing returns to whichever screen started this
            // one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
