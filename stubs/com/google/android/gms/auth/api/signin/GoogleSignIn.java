// Stand-in for Google Sign-In's GoogleSignIn entry point: the account comes from the chooser's result Intent.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Reads the chosen account name plus optional "displayName" / "photoUrl" extras; fails as cancelled without an account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        String name = data.getStringExtra("displayName");
        if (name == null || name.isEmpty()) {
            int at = email.indexOf('@');
            name = at >= 0 ? email.substring(0, at) : email;
        }
        return Tasks.forResult(new GoogleSignInAccount(email, name, data.getStringExtra("photoUrl")));
    }
}
