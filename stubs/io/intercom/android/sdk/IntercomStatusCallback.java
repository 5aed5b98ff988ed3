// Stand-in for io.intercom.android.sdk.IntercomStatusCallback (Intercom Android SDK; see
// Intercom.java).
package io.intercom.android.sdk;

public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
