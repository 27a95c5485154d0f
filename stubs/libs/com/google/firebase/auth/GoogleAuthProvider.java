// Stand-in for Firebase Auth (not served here): makes a credential from a Google sign-in's ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here.
        return new AuthCredential(idToken);
    }
}
