package com.calritia.islove;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test starts signed out, on a database holding only the seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IsLoveTest {

    @Before
    public void resetServices() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseAuth.getInstance().signOut();
    }

    /** The account chooser's answer for this account. */
    protected static Intent chosenAccount(String name, String email) {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra("displayName", name);
    }

    /** Signs in through the sign-in services, as LoginActivity does. */
    protected static void signIn(String name, String email) {
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(chosenAccount(name, email)).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        idle();
    }

    /** Runs what is posted to the main thread (database deliveries, task listeners). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
