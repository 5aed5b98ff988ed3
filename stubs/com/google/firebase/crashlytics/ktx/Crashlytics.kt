// Stand-in for com.google.firebase.crashlytics.ktx (Firebase Crashlytics Kotlin extensions; not
// served): Firebase.crashlytics gives the no-op FirebaseCrashlytics.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
