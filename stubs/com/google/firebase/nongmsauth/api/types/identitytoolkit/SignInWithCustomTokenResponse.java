// Stand-in for com.google.firebase.nongmsauth.api.types.identitytoolkit
// .SignInWithCustomTokenResponse (firebase-android-nongmsauth; not served).
package com.google.firebase.nongmsauth.api.types.identitytoolkit;

public class SignInWithCustomTokenResponse {
    private final String idToken;
    private final String refreshToken;
    private final String expiresIn;

    public SignInWithCustomTokenResponse(String idToken, String refreshToken, String expiresIn) {
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
