/*
 * A single test opens TwitterActivity and checks its title, the URL its WebView last loaded, the
 * up-arrow display option, and that choosing home finishes the screen.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.webkit.WebView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TwitterActivityTest extends IsLoveTest {

    /** Titled twitter_title, with up navigation, showing the event's Twitter page. */
    @Test public void showsTheEventTwitterPage() {
        TwitterActivity activity = Robolectric.buildActivity(TwitterActivity.class).setup().get();

        assertEquals(activity.getString(R.string.twitter_title), activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(activity.getString(R.string.twitter_url), shadowOf(webView).getLastLoadedUrl());
        ActionBar actionBar = activity.getSupportActionBar();
        // DISPLAY_HOME_AS_UP is a bit flag, so a non-zero AND means the up arrow is on.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the item the up arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
