/*
 * Tests drive LoginActivity the way a caller does. launchActivityForResult is called from a plain
 * Activity, and the intent it started is used to build LoginActivity. During setup, LoginActivity
 * starts an account chooser for result. Each test returns either a chosen account or a cancel to
 * that chooser, then checks the Firebase Auth user, the result code and that the screen finishes.
 * launchForLogOut starts the screen with a plain start instead, and it signs out without showing a
 * chooser.
 */
package com.calritia.islove.presentation.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends IsLoveTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh caller with no
     * recorded starts.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private LoginActivity startForResult() {
        // The request code is not checked. Only the intent this call starts is reused.
        LoginActivity.launchActivityForResult(caller, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The chosen account (name, email, photo) signs in through Firebase Auth and the caller gets RESULT_OK. */
    @Test
    public void chosenAccountSignsInAndReturnsOk() {
        LoginActivity login = startForResult();
        // The chooser was started during setup, and its intent is needed to route the result back.
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;

        // IsLoveTest's chosenAccount builds the chooser result. The photoUrl extra carries the
        // photo, which ends up as the Firebase user's photo URL.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, chosenAccount("Ana Pérez", "ana@example.com")
                .putExtra("photoUrl", "https://example.com/ana.jpg"));
        idle();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Ana Pérez", user.getDisplayName());
        assertEquals("ana@example.com", user.getEmail());
        assertEquals("https://example.com/ana.jpg", user.getPhotoUrl().toString());
        // The caller gets RESULT_OK only once sign-in has completed during idle().
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    /** A cancelled chooser shows login_error, signs nobody in and returns no RESULT_OK. */
    @Test
    public void cancelledChooserShowsErrorAndSignsNobodyIn() {
        LoginActivity login = startForResult();
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;

        shadowOf(login).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_error),
                ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED is also an Activity's default result, so this holds as long as nothing
        // sets RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    /** Started for log-out it signs out and closes without asking for an account. */
    @Test
    public void logOutSignsOutAndCloses() {
        signIn("Ana Pérez", "ana@example.com");
        LoginActivity.launchForLogOut(caller);
        // Log-out uses a plain start rather than a start for result.
        Intent intent = shadowOf(caller).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());
        // No chooser or other screen is started on the log-out path.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
