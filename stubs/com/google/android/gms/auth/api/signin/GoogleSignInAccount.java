// Stand-in for Google Sign-In's GoogleSignInAccount: carries the chosen account and
// an unsigned JWT-style id token ("alg":"none") holding its claims.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String photoUrl;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** base64url(header).base64url(claims). with claims sub, email, name and picture (when present). */
    public String getIdToken() {
        try {
            String sub = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
            JSONObject claims = new JSONObject().put("sub", sub).put("email", email).put("name", displayName);
            if (photoUrl != null) claims.put("picture", photoUrl);
            return encode(new JSONObject().put("alg", "none")) + "." + encode(claims) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), flags);
    }
}
