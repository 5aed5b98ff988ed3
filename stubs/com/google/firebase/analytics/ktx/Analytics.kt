// Stand-in for com.google.firebase.analytics.ktx (Firebase Analytics Kotlin extensions; not
// served): Firebase.analytics gives the no-op FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance()
