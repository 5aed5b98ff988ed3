// Stand-in for io.intercom.android.sdk.activities.IntercomCarouselActivity (Intercom Android SDK;
// see Intercom.java). The stand-in never starts it; the app only checks activities against it.
package io.intercom.android.sdk.activities;

import android.app.Activity;

public class IntercomCarouselActivity extends Activity {
}
