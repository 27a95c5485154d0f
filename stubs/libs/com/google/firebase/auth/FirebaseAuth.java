// Stand-in for Firebase Auth (not served here): signs in only the Google account whose ID token it is given.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Null until a sign-in succeeds, and again after signOut. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * A Google ID token is a JWT whose payload names the account (email, name, picture); the user
     * is made from those claims. A token that is missing or not a JWT fails the sign-in.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // The token is only decoded and no server verifies it, unlike Firebase, and the
            // returned task is already complete rather than finishing later.
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1],
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
            // A claim that is absent leaves its field null.
            String picture = claims.optString("picture", null);
            final FirebaseUser user = new FirebaseUser(claims.optString("email", null),
                    claims.optString("name", null), picture == null ? null : Uri.parse(picture));
            currentUser = user;
            return Tasks.forResult((AuthResult) () -> user);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed.", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
