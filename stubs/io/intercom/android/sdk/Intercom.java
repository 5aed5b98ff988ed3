// Stand-in for io.intercom.android.sdk.Intercom (Intercom Android SDK; served, but its closure
// needs artifacts that are not): the support messenger is a no-op that keeps who is logged in
// and reports every call as done.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static Intercom client;

    private String userId;
    private boolean loggedIn;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (client == null) {
            client = new Intercom();
        }
    }

    /** Throws IllegalStateException before initialize, as the SDK does. */
    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return client;
    }

    public void present() {
    }

    public void presentContent(IntercomContent content) {
    }

    public void loginUnidentifiedUser(IntercomStatusCallback callback) {
        userId = null;
        loggedIn = true;
        callback.onSuccess();
    }

    public void loginIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        loggedIn = true;
    }

    public void updateUser(UserAttributes userAttributes, IntercomStatusCallback callback) {
        if (loggedIn) {
            callback.onSuccess();
        } else {
            callback.onFailure(new IntercomError(401, "No user is logged in"));
        }
    }

    public void logout() {
        userId = null;
        loggedIn = false;
    }
}
