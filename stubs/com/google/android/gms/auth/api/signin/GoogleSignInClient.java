// Stand-in for Google Sign-In's GoogleSignInClient: signs in through the host's account chooser.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    /** The host's account chooser; its result Intent is read by GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }
}
