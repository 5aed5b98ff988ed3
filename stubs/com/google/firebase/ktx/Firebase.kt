// Stand-in for com.google.firebase.ktx.Firebase (Firebase Kotlin extensions; not served): the
// receiver object of the analytics, crashlytics and storage extensions.
package com.google.firebase.ktx

object Firebase
