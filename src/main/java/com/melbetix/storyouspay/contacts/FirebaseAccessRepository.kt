/*
 * Gives out a Firestore document URL that holds a freshly fetched token, and caches it for thirty
 * minutes. getApiTokenPath returns the cached URL while its expiry is still ahead. Otherwise it
 * fetches a token from the auth API, adds it with its expiry as a new document in the access
 * collection, and caches the returned URL.
 */
package com.melbetix.storyouspay.contacts

import com.google.firebase.firestore.FirebaseFirestore
import com.melbetix.storyouspay.api.ApiProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.tasks.await

class FirebaseAccessRepository(
    private val fireStore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    /**
     * Cached document URL and the epoch-millisecond time after which it is not reused; null until
     * the first upload.
     */
    private var externalAppAccess: Pair<String, Long>? = null

    suspend fun loadFirebaseToken(): TokenResponse {
        return ApiProvider.getInstance().get(FirebaseAuthApi::class)().getToken()
    }

    suspend fun getApiTokenPath(): String {
        // reuse the cached access path while it is still valid
        externalAppAccess?.takeIf {
            System.currentTimeMillis() < it.second
        }?.first?.let { return it }

        return createNewAccess()
    }

    private suspend fun createNewAccess(): String {
        val token = loadFirebaseToken().token
        // The expiry is fixed before the upload, so the window counts from here.
        val validUntil = System.currentTimeMillis() + API_TOKEN_VALIDITY
        return uploadAccessTokenFile(token, validUntil).also {
            externalAppAccess = it to validUntil
        }
    }

    private suspend fun uploadAccessTokenFile(
        token: String, validUntil: Long
    ): String {
        val documentPath = fireStore.collection(FIRESTORE_ACCESS_COLLECTION_PATH).add(
            TokenUploadRequestBody(token, validUntil)
        ).await().path
        return FIRESTORE_URL + documentPath
    }

    companion object {

        private const val FIRESTORE_URL = "https://firestore.googleapis.com/v1/projects/PROJECT_ID/databases/(default)/documents/"
        private val API_TOKEN_VALIDITY = TimeUnit.MINUTES.toMillis(30)
        private const val FIRESTORE_ACCESS_COLLECTION_PATH = "access"
    }
}
