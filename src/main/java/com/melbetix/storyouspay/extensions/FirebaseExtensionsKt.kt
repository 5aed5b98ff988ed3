/*
 * Downloads a Storage object as text through a coroutine await and logs any failure before
 * rethrowing it.
 */
package com.melbetix.storyouspay.extensions

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.melbetix.storyouspay.connectivity.http2tasks.HttpCodes
import kotlinx.coroutines.tasks.await
import timber.log.Timber

suspend fun FirebaseStorage.loadFile(location: String) = runCatching {
    // A zero-byte object gives null rather than an empty string.
    getReference(location)
        .stream
        .await()
        .takeIf { snapshot -> snapshot.totalByteCount > 0 }
        ?.stream
        ?.use { inputStream -> inputStream.bufferedReader().readText() }
}.onFailure { exception ->
    if (exception is StorageException && exception.httpResultCode == HttpCodes.NOT_FOUND) {
        Timber.e( "Location does not exist in Firestore: $location")
    } else {
        Timber.e(exception, "Firestore loadFile failed")
    }
}.getOrThrow()
