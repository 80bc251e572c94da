// Stand-in for Firebase Auth: signs in locally from the claims of an unsigned Google id token
// (base64url(header).base64url(claims).); the user lives for the process.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}
    public static FirebaseAuth getInstance() { return INSTANCE; }
    public FirebaseUser getCurrentUser() { return currentUser; }
    public void signOut() { currentUser = null; }

    /** Decodes the credential's id token into the current user; a bad token fails and leaves the user as it was. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            user = decode(credential == null ? null : credential.idToken);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("Invalid id token", e));
        }
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override public FirebaseUser getUser() { return user; }
        });
    }

    private static FirebaseUser decode(String idToken) throws Exception {
        if (idToken == null) throw new IllegalArgumentException("missing id token");
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) throw new IllegalArgumentException("malformed id token");
        byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        JSONObject claims = new JSONObject(new String(json, StandardCharsets.UTF_8));
        String sub = claims.getString("sub");
        if (sub.isEmpty()) throw new IllegalArgumentException("empty subject");
        return new FirebaseUser(sub, claims.optString("name", null), claims.optString("email", null),
                claims.optString("picture", null));
    }
}
