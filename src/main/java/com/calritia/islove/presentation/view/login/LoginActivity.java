/*
 * Turns a Google account sign-in into a Firebase Auth session. When started with the LOG_OUT
 * extra, onCreate signs out and finishes; on a fresh start it opens the Google sign-in screen.
 * onActivityResult takes that account's ID token to handleAccessToken, which signs in to Firebase
 * and finishes with RESULT_OK. Any failure shows a toast and finishes without setting a result, so
 * a caller that used launchActivityForResult receives RESULT_CANCELED.
 */
package com.calritia.islove.presentation.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.calritia.islove.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Signs in with a Google account through Firebase Auth and closes with RESULT_OK; started for log
 * out, it signs out and closes at once.
 */
public class LoginActivity extends AppCompatActivity implements FirebaseAuthListener {

    /**
     * onActivityResult compares against this code to tell the Google sign-in answer apart from any
     * other result.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 1;
    private static final String LOG_OUT = "LOG_OUT";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void launchForLogOut(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOG_OUT, true);
        context.startActivity(intent);
    }

    /**
     * The caller picks the request code and gets RESULT_OK only after the Firebase sign-in
     * succeeds.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra(LOG_OUT, false)) {
            FirebaseAuth.getInstance().signOut();
            finish();
        } else if (savedInstanceState == null) {
            // The ID token is requested for the web client id because the Firebase credential in
            // onActivityResult is built from that token.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(),
                    GOOGLE_SIGN_IN_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed Google sign-in produces an unsuccessful task, and that path leads
        // to onLoginError.
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // Passing this activity ties the listener to it, so the listener is removed when the
            // activity stops.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // The second argument is null because only the ID token is used
                                // and no access token is needed.
                                handleAccessToken(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null));
                            } else {
                                onLoginError();
                            }
                        }
                    });
        }
    }

    @Override
    public void handleAccessToken(AuthCredential authCredential) {
        FirebaseAuth.getInstance().signInWithCredential(authCredential).addOnCompleteListener(this,
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // RESULT_OK is set only on this path, so for callers it means a
                            // Firebase user is signed in.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onLoginError();
                        }
                    }
                });
    }

    private void onLoginError() {
        Toast.makeText(getApplicationContext(), R.string.login_error, Toast.LENGTH_LONG).show();
        // Finishing without calling setResult leaves the caller with RESULT_CANCELED.
        finish();
    }
}
