/*
 * Tracks the signed-in person, the remembered users, their tokens and the permissions derived from
 * them, backed by optional shared-preference stores and a persons database. Setting an active user
 * stores its id and then, on a coroutine, decodes the stored active auth's role permissions with
 * the server public key. Token refresh blocks the calling thread: a stored auth is found by token,
 * exchanged through the login service, verified against the public key and saved again. The public
 * key is cached and downloaded again once stale. The active user and stored users live in
 * companion LiveData, so every instance shares them.
 */
package com.melbetix.storyouspay.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.AuthException
import com.melbetix.storyouspay.api.AuthTokensProvider
import com.melbetix.storyouspay.api.DefaultAuthTokensProvider
import com.melbetix.storyouspay.api.LoginService
import com.melbetix.storyouspay.api.PublicKeyService
import com.melbetix.storyouspay.api.model.ExchangeTokenRequest
import com.melbetix.storyouspay.api.model.ExchangeTokenResponse
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.persons.PersonsDatabase
import com.melbetix.storyouspay.persons.toDb
import com.melbetix.storyouspay.security.Jwt
import com.melbetix.storyouspay.security.Permissions
import com.melbetix.storyouspay.security.permissionsOf
import com.melbetix.storyouspay.security.publicKeyFromPEM
import com.melbetix.storyouspay.sharedPreferences.ActiveUsersSPC
import com.melbetix.storyouspay.sharedPreferences.AuthSP
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC
import com.melbetix.storyouspay.sharedPreferences.LoggedUsersSecureSP
import java.net.HttpURLConnection
import java.security.PublicKey
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import timber.log.Timber

/**
 * Every store is nullable; when one is missing, the operations that use it are skipped and getters
 * return null. Token lookups are delegated to DefaultAuthTokensProvider built from the same
 * connectionSettings and authStorage, and launched coroutines run in the CoroutineProviderScope.
 */
class AuthRepository(
    private val activeAuthSPC: ActiveUsersSPC? = null,
    private val usersStorage: LoggedUsersSecureSP? = null,
    internal val authStorage: AuthSP? = null,
    private val connectionSettings: ConnectionSettingsSPC? = null,
    private val deviceConfig: DeviceConfigSPC? = null,
) : AuthTokensProvider by DefaultAuthTokensProvider(connectionSettings, authStorage),
    CoroutineScope by CoroutineProviderScope(),
    KoinComponent {

    /**
     * Starts as permissionsOf(null), the same value used whenever no auth is stored or decoding
     * fails.
     */
    private val _permissionsFlow = MutableStateFlow(permissionsOf(null))
    /**
     * Holds a factory that is invoked as loginService() on each use to get the service.
     */
    internal val loginService = ApiProvider.getInstance().get(LoginService::class)
    private val personsDb by inject<PersonsDatabase>()
    /**
     * The logout reason pair is set by setLogoutReason and cleared by resetLogoutReason or by
     * activating a non-null user.
     */
    private var errorCode = ""
    private var isResultOfDisconnect = false

    init {
        // Each new instance replaces the shared stored-users value with a copy of everything in
        // storage; postValue delivers it later on the main thread.
        usersStorage?.let { _storedUsers.postValue(HashMap(it.getAllUsers())) }
    }

    var placeGlobalDataId: String?
        get() = authStorage?.placeGlobalDataId
        set(value) {
            authStorage?.placeGlobalDataId = value
        }

    val permissionsLive: LiveData<Permissions> get() = _permissionsFlow.asLiveData()
    val permissions: Permissions get() = _permissionsFlow.value

    val consumerKey: String?
        get() = connectionSettings?.get("consumerKey")

    /**
     * Is true if either the key or the secret is stored. The secret is read only when the key is
     * null, so key null and secret "s" still gives true.
     */
    val hasDeviceTokens: Boolean
        get() {
            return (connectionSettings?.get("consumerKey")
                ?: connectionSettings?.get("consumerSecret")) != null
        }

    val saltIdAccessToken: String?
        get() = authStorage?.activeAuth?.saltIdAccessToken


    /**
     * A null user leaves activePersonId and the logout reason untouched. _activeUser.value is set
     * synchronously, so this must run on the main thread. Permissions come from
     * authStorage.activeAuth, not from the passed person, and arrive after this returns.
     */
    fun setActiveUser(user: Person?) {
        user?.let {
            resetLogoutReason()
            authStorage?.activePersonId = it.personId
        }
        _activeUser.value = user
        launch {
            _permissionsFlow.value =
                authStorage?.activeAuth?.let { auth ->
                    auth.runCatching {
                        withContext(getProvider().io) {
                            // Passing Duration.ZERO makes any saved key count as stale, so a
                            // download is tried first. A saved key under three days old is used
                            // only if that download fails.
                            val publicKey = getPublicKey(Duration.ZERO)
                            // Only the first role entry is used. An empty result throws inside
                            // runCatching, which yields permissionsOf(null).
                            val rolePermissions = with(Jwt) { auth.decodeRolePermissions(publicKey) }[0]
                            permissionsOf(rolePermissions)
                        }
                    }.getOrNull()
                } ?: permissionsOf(null)
        }
    }

    val activeUser: LiveData<Person?> = _activeUser

    fun clearDeviceTokens() {
        setDeviceTokens(null, null)
    }

    /**
     * Synchronized with the other token setters. ApiProvider is told about the change afterwards
     * so it can pick up the new credentials.
     */
    @Synchronized
    fun setDeviceTokens(consumerKey: String?, consumerSecret: String?) {
        connectionSettings?.setDeviceTokens(consumerKey, consumerSecret)
        ApiProvider.getInstance().onCredentialsChanged(this)
    }

    fun clearOAuthUserToken() {
        setOAuthUserToken(null, null)
    }

    @Synchronized
    fun setOAuthUserToken(accessToken: String?, tokenSecret: String?) {
        connectionSettings?.setUserTokens(accessToken, tokenSecret)
        ApiProvider.getInstance().onCredentialsChanged(this)
    }

    fun isLoggedIn() = _activeUser.value != null

    private var lastUpdatedPerson: Person? = null

    fun setLastUpdatedPerson(person: Person?) {
        lastUpdatedPerson = person
    }

    /**
     * Works as a one-shot handoff: the first call returns the person and clears it, and a second
     * call returns null.
     */
    fun getAndClearLastUpdatedPerson(): Person? = lastUpdatedPerson?.also { lastUpdatedPerson = null }

    private var lastUpdatePersonErrorCode: Int? = null

    fun setLastUpdatePersonErrorCode(code: Int?) {
        lastUpdatePersonErrorCode = code
    }

    fun getAndClearLastUpdatePersonErrorCode(): Int? = lastUpdatePersonErrorCode?.also { lastUpdatePersonErrorCode = null }

    val storedUsers: LiveData<HashMap<String, Person>> = _storedUsers

    /**
     * When set, this returns the live shared map, so changing it bypasses LiveData observers.
     * Otherwise it returns a new empty map that is not connected to anything.
     */
    val storedUsersMap: HashMap<String, Person>
        get() = _storedUsers.value ?: HashMap()

    /**
     * The map is changed in place. If the LiveData has no value yet, all users are read from
     * storage first; with neither available, null is posted. The database entry is marked logged
     * in with lastLoggedDate, or the current time when that is null.
     */
    fun addStoredUser(userId: String, user: Person, auth: PersonAuth? = null) {
        usersStorage?.save(user)
        auth?.let { authStorage?.save(userId, it, false) }
        val newValue = (_storedUsers.value ?: usersStorage?.let { HashMap(it.getAllUsers()) })?.also {
            it[userId] = user
        }
        _storedUsers.postValue(newValue)

        launch(Dispatchers.IO) {
            personsDb.loginUsersDao().markAsLoggedIn(user.personId, user.lastLoggedDate ?: Date())
        }
    }

    /**
     * Removes the user from storage and the shared map, then marks the database entry logged out
     * by userId. If the LiveData has no value, null is posted.
     */
    fun removeStoredUser(userId: String) {
        usersStorage?.remove(userId)
        val newValue = _storedUsers.value?.also {
            it.remove(userId)
        }
        _storedUsers.postValue(newValue)

        launch(Dispatchers.IO) {
            personsDb.loginUsersDao().markAsLoggedOut(userId)
        }
    }

    /**
     * Mutates the cached Person and saves it again through addStoredUser, which also marks it
     * logged in once more. Unknown ids do nothing.
     */
    fun disableQuickLogin(userId: String) {
        storedUsersMap[userId]?.let {
            it.isAvailableForQuickLogin = false
            addStoredUser(userId, it)
        }
    }

    fun setLogoutReason(disconnect: Boolean, code: String) {
        this.isResultOfDisconnect = disconnect
        this.errorCode = code
    }

    fun resetLogoutReason() {
        isResultOfDisconnect = false
        errorCode = ""
    }

    fun getReasonOfSignOutDisconnect(): Boolean = isResultOfDisconnect

    fun getReasonOfSignOutErrorCode(): String = errorCode

    /**
     * Sends all ids comma-joined in one request and asks only for fullName. If a personId repeats,
     * the last name wins.
     */
    suspend fun loadUserNames(userIds: List<String>) = loginService().getUsers(userIds.joinToString(","), fields = "fullName").data.associate { it.personId to it.fullName }

    /**
     * Clears the active user first, then every store. The shared map is replaced synchronously, so
     * this needs the main thread. A failure while wiping the database is swallowed.
     */
    suspend fun clear() {
        setActiveUser(null)
        usersStorage?.clear()
        authStorage?.clear()
        activeAuthSPC?.clear()
        _storedUsers.value = HashMap()
        withContext(Dispatchers.IO) {
            runCatching {
                personsDb.clearAllTables()
            }
        }
    }

    /**
     * Runs on the io dispatcher but blocks the caller. Synchronized allows one refresh per
     * instance at a time.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    private fun refreshAccessToken(userAuth: Pair<String, PersonAuth>): ExchangeTokenResponse {
        return runBlocking(getProvider().io) {
            val (id, auth) = userAuth
            try {
                val service = loginService()
                val response =
                    service.exchangeTokenByGrantType(
                        ExchangeTokenRequest("refresh_token", auth.refreshToken),
                    )
                // Keeps the refresh token and other fields, replacing only the access and salt id
                // tokens.
                val refreshedAuth =
                    auth.copy(
                        accessToken = response.accessToken,
                        saltIdAccessToken = response.saltIdAccessToken,
                    )

                // Verification happens before saving, so a token that fails verification is never
                // stored.
                verifyAuth(refreshedAuth)

                authStorage?.save(id, refreshedAuth, false)
                response
            } catch (e: Throwable) {
                Timber.e(e, "Failed to refresh access token")
                // Failures other than HttpException give a null code, which is not in the cleanup
                // set, so the stored tokens are kept.
                val errorCode = (e as? HttpException)?.code()
                if (errorCode in refreshCleanupErrorCodes) {
                    Timber.i("Deleting person $id tokens from storage")
                    authStorage?.delete(id)
                }
                throw e
            }
        }
    }

    // Finds and refreshes the only potential authentication key depending on the provided access token
    // If there is no given authentication key, it returns the access token for the active user
    @Synchronized
    @Throws(AuthException::class, InterruptedException::class)
    fun refreshToken(accessToken: String): String? {
        // Returns null without authStorage. If no stored auth matches the token, the active auth's
        // current access token is returned without a refresh. AuthException is thrown when there
        // is no active auth either.
        return authStorage?.let { authSecureSP ->
            val userAuth = authSecureSP.findAuth(accessToken)
            if (userAuth != null) {
                refreshAccessToken(userAuth).accessToken
            } else {
                Timber.w("Missing refresh token.")
                (authSecureSP.activeAuth
                    ?: throw AuthException("Cannot refresh token because of missing refresh token and access token")
                        .also {
                            Timber.w("Missing access token.")
                        }).accessToken
            }
        }
    }

    /**
     * Mirrors refreshToken but returns the salt id token: it refreshes the matching auth, or falls
     * back to the active auth's saltIdAccessToken.
     */
    @Synchronized
    @Throws(AuthException::class, InterruptedException::class)
    fun refreshSaltIdToken(saltIdToken: String): String? =
        authStorage?.let { authSecureSP ->
            val userAuth = authSecureSP.findAuth(saltIdToken)
            if (userAuth != null) {
                refreshAccessToken(userAuth).saltIdAccessToken
            } else {
                Timber.w("Missing refresh token.")
                (authSecureSP.activeAuth
                    ?: throw AuthException("Cannot refresh token because of missing refresh token and access token")
                        .also {
                            Timber.w("Missing access token.")
                        }).saltIdAccessToken
            }
        }

    /**
     * Refreshes each stored auth in turn. A 404, 401 or 403 ends the whole loop through return,
     * while any other failure just moves on to the next auth.
     */
    fun refreshAccessTokens() {
        authStorage?.also {
            it.loadAll()?.forEach { userAuth ->
                try {
                    refreshAccessToken(userAuth)
                } catch (e: Throwable) {
                    val errorCode = (e as? HttpException)?.code()
                    if (errorCode in refreshCleanupErrorCodes) {
                        Timber.e("Refreshing access tokens failed.")
                        return
                    }
                }
            }
        }
    }

    // Uses the saved key while it is fresh enough; otherwise downloads a new one
    // and falls back to the saved key when the download fails.
    suspend fun getPublicKey(maxSavedKeyAge: Duration = DEFAULT_PUBLIC_KEY_MAX_AGE): PublicKey {
        // A missing timestamp counts as 0, so the age equals the current epoch milliseconds and
        // the key is always stale. For example, a key saved 20 minutes ago exceeds the 15-minute
        // default and triggers a download.
        val savedKeyAge = Date().time - (authStorage?.publicKeyTimestamp ?: 0L)
        return if (savedKeyAge > maxSavedKeyAge.inWholeMilliseconds) {
            try {
                val publicKeyServiceFactory = ApiProvider.getInstance().get(PublicKeyService::class)
                val publicKeyService = publicKeyServiceFactory()
                // The URL comes from the device config, or FALLBACK_PUBLIC_KEY_URL when none is
                // set.
                val freshPublicKeyPEM = publicKeyService.getPublicKey(deviceConfig?.publicKeyUrl ?: FALLBACK_PUBLIC_KEY_URL)
                authStorage?.publicKey = freshPublicKeyPEM
                freshPublicKeyPEM
            } catch (e: Throwable) {
                // If the download fails, the saved key is used only while it is under three days
                // old. Otherwise the download error is rethrown.
                authStorage?.publicKey?.takeIf {
                    savedKeyAge < OFFLINE_PUBLIC_KEY_MAX_AGE.inWholeMilliseconds
                } ?: throw e
            }
        } else {
            // If the key counts as fresh but no PEM is stored, the trailing call retries with
            // Duration.ZERO, which forces a download.
            authStorage?.publicKey
        }?.let { publicKeyFromPEM(it) } ?: getPublicKey(Duration.ZERO)
    }

    suspend fun verifyAccessTokenForPlaceId(accessToken: String, placeId: String, allowExpired: Boolean) {
        // Accepts a saved key up to three days old. Verification runs on the default dispatcher,
        // and allowExpired is passed through unchanged.
        val publicKey = getPublicKey(OFFLINE_PUBLIC_KEY_MAX_AGE)
        withContext(getProvider().default) {
            Jwt.verifyAccessTokenToPlaceId(accessToken, placeId, publicKey, allowExpired = allowExpired)
        }
    }

    @Throws(Throwable::class)
    internal suspend fun verifyAuth(auth: PersonAuth) {
        val publicKey = getPublicKey()
        withContext(getProvider().default) {
            runCatching {
                with(Jwt) { auth.verify(publicKey) }
                Unit
            }
        }
            .onFailure<Unit> {
                Timber.e(it, "Token verification failed.")
            }
            .getOrThrow()
    }

    /**
     * Returns the same auth unchanged when it verifies. Otherwise the failure is logged and
     * rethrown.
     */
    suspend fun getValidAuth(auth: PersonAuth): PersonAuth {
        val publicKey = getPublicKey()
        return withContext(getProvider().default) {
            runCatching {
                with(Jwt) { auth.verify(publicKey) }
                auth
            }
        }
            .onFailure<PersonAuth> {
                Timber.e(it, "Token verification failed.")
            }
            .getOrThrow()
    }

    suspend fun loadLoginUsers() {
        // Throws IllegalStateException when no config token exists. Otherwise the DAO contents are
        // replaced with the fetched users.
        val users = loginService().getLoginUsers(getConfigToken()?.let { "Bearer $it" } ?: error("Device is not configured"))
            .data
            .map { it.toDb() }
        personsDb.loginUsersDao().cleanAndUpdate(users)
    }

    companion object {
        // Used when the device config provides no public key URL
        const val FALLBACK_PUBLIC_KEY_URL = "https://publickey.vendor.example"

        /**
         * Companion storage, so every AuthRepository instance reads and writes the same active
         * user and stored-users map.
         */
        private val _activeUser = MutableLiveData<Person?>(null)

        private val _storedUsers = MutableLiveData<HashMap<String, Person>>()

        /**
         * These HTTP codes delete the failing user's stored tokens in refreshAccessToken and stop
         * refreshAccessTokens.
         */
        internal val refreshCleanupErrorCodes = setOf(
            HttpURLConnection.HTTP_NOT_FOUND,
            HttpURLConnection.HTTP_UNAUTHORIZED,
            HttpURLConnection.HTTP_FORBIDDEN,
        )

        /**
         * The longest a saved key may serve when downloading fails, and the age limit for place-id
         * verification.
         */
        private val OFFLINE_PUBLIC_KEY_MAX_AGE = 3.days

        /**
         * The default age after which getPublicKey downloads a new key.
         */
        private val DEFAULT_PUBLIC_KEY_MAX_AGE = 15.minutes
    }
}
