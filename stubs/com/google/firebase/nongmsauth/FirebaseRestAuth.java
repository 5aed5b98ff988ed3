// Stand-in for com.google.firebase.nongmsauth.FirebaseRestAuth (firebase-android-nongmsauth; not
// served). Signing in with a custom token completes at once and makes that token's holder the
// current user; no Google server is asked.
package com.google.firebase.nongmsauth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.nongmsauth.api.types.identitytoolkit.SignInWithCustomTokenResponse;

public class FirebaseRestAuth {

    private static FirebaseRestAuth instance;

    private volatile FirebaseRestUser currentUser;

    private FirebaseRestAuth() {
    }

    public static synchronized FirebaseRestAuth getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseRestAuth();
        }
        return instance;
    }

    public FirebaseRestUser getCurrentUser() {
        return currentUser;
    }

    /** Fails with IllegalArgumentException for an empty token. */
    public Task<SignInWithCustomTokenResponse> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Custom token is empty"));
        }
        SignInWithCustomTokenResponse response = new SignInWithCustomTokenResponse(token, token, "3600");
        currentUser = new FirebaseRestUser(response.getIdToken(), response.getRefreshToken());
        return Tasks.forResult(response);
    }

    public void signOut() {
        currentUser = null;
    }

    /** The signed-in user and its tokens. */
    public static class FirebaseRestUser {
        private final String idToken;
        private final String refreshToken;

        FirebaseRestUser(String idToken, String refreshToken) {
            this.idToken = idToken;
            this.refreshToken = refreshToken;
        }

        public String getIdToken() {
            return idToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
