package com.melbetix.storyouspay.features.authorization

import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.LoginResponse
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.connectivity.ServerResponse
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.PersonRepository
import com.melbetix.weblogin.Credentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.net.HttpURLConnection.HTTP_PRECON_FAILED as HTTP_PRECONDITION_FAILED

/**
 * Uses the refresh token of the user's credentials
 * for getting user data and verifying user's authorization.
 * Provides callbacks for success and failure.
 *
 * @property authRepository AuthRepository instance.
 * @property personRepository PersonRepository instance.
 */
class LoginUseCase(
    private val authRepository: AuthRepository,
    private val personRepository: PersonRepository
) {
    /***
     * Retrieves user account details and a valid authorization for the user.
     *
     * @param [credentials] Credentials object encapsulating the access token, refresh token and salt id of the user.
     * @param [activateDisabledDevice] Whether login should work on disabled device. Default `false`.
     * @param [onSuccess] Callback triggered on successful login returning server response,
     * Person object and PersonAuth object.
     * @param [onFailure] Callback triggered on failed login returning error code and
     * server response.
     */
    suspend operator fun invoke(
        credentials: Credentials,
        activateDisabledDevice: Boolean = false,
        onSuccess: (ServerResponse, Person, PersonAuth) -> Unit,
        onFailure: (Int, ServerResponse) -> Unit,
    ) {
        // Any exception below, including one thrown by onSuccess itself, lands in the catch and is
        // reported through onFailure.
        try {
            // Login uses only the refresh token; the access token is used solely for the
            // PersonAuth below.
            val message = personRepository
                .loginWithToken(credentials.refreshToken, activateDisabledDevice)
                .let { ServerResponse.create(it) }
            val response = fromJson(message.body, LoginResponse::class.java)

            // Mutates the Person parsed from the response in place; a missing place keeps whatever
            // placeName it already had.
            val person = response.person.apply {
                placeId = response.placeId
                placeName = response.place?.name ?: placeName
                oauthToken = response.token
                oauthTokenSecret = response.secret
            }

            // The callback receives what getValidAuth returns, not the PersonAuth built here from
            // the credentials.
            authRepository.getValidAuth(PersonAuth(
                credentials.accessToken,
                credentials.refreshToken,
                credentials.saltIdAccessToken)
            ).let {
                onSuccess(message, person, it)
            }

        } catch (t: Throwable) {
            Timber.e(t, "Login with token failed")
            ServerResponse.create(t).let {
                val optCode = it.optCode()
                // On HTTP 412 the device tokens are cleared before onFailure runs, so the callback
                // already sees them removed.
                if (optCode == HTTP_PRECONDITION_FAILED) {
                    authRepository.clearDeviceTokens()
                }
                onFailure(optCode, it)
            }
        }
    }

    fun invokeAsync(
        credentials: Credentials,
        activateDisabledDevice: Boolean = false,
        onSuccess: (ServerResponse, Person, PersonAuth) -> Unit,
        onFailure: (Int, ServerResponse) -> Unit,
    ) {
        // Callbacks run on an IO dispatcher thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            invoke(credentials, activateDisabledDevice, onSuccess, onFailure)
        }
    }
}
