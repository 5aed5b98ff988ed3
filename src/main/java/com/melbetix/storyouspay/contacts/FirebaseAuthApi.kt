/*
 * Retrofit endpoint that fetches the token stored for Firestore access.
 */
package com.melbetix.storyouspay.contacts

import retrofit2.http.GET

interface FirebaseAuthApi {
    @GET("/api/auth/firebase/pos")
    suspend fun getToken(): TokenResponse
}
