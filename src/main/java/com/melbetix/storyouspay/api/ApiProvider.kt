/*
 * Builds and holds the app's HTTP API service objects, keyed by their Kotlin class, each wired to
 * a base URL, a shared OkHttp client builder, interceptors and the shared JWTAuthenticator. The
 * init method that takes a Context sets up the disk cache and then calls the URL-taking init,
 * which registers every service as a Lazy. It then connects token refresh, installs the auth
 * header provider and schedules two repeating alarms. Callers get a function from get that looks
 * up the service each time it is invoked, so services replaced by refreshPosUrl or a later init
 * take effect. Auth interceptors are tracked weakly so that a credentials change reaches every one
 * still alive.
 */
package com.melbetix.storyouspay.api

import android.content.Context
import com.melbetix.bills.api.BillsApi
import com.melbetix.commonutils.AlarmUtils
import com.melbetix.delivery.common.api.DeliveryErrorConverterWrapper
import com.melbetix.delivery.common.api.DeliveryErrorResponse
import com.melbetix.delivery.common.api.DeliveryService
import com.melbetix.deskapi.api.DeskApi
import com.melbetix.fiscaltasksapi.api.FiscalTasksApi
import com.melbetix.menuapi.api.MenuApi
import com.melbetix.storyouspay.api.interceptors.CustomHeadersInterceptor
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.connectivity.Http2Client
import com.melbetix.storyouspay.connectivity.KeystoreSpecs
import com.melbetix.storyouspay.connectivity.NetworkAvailabilityInterceptor
import com.melbetix.storyouspay.connectivity.ServerRequestApi
import com.melbetix.storyouspay.connectivity.oauth.OAuthConfig
import com.melbetix.storyouspay.contacts.FirebaseAuthApi
import com.melbetix.storyouspay.features.automatedFeatures.AutomatedFeaturesApi
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardApi
import com.melbetix.storyouspay.features.offline.SyncOfflineReceiver
import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.requestQueue.api.SyncRequestQueueApi
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.OkHttpClient

class ApiProvider(private val customHeadersInterceptor: CustomHeadersInterceptor = CustomHeadersInterceptor()) {
    /**
     * 1024 * 1024 * 15 = 15,728,640 bytes for the HTTP disk cache created in init.
     */
    private val cacheSize: Long = 1024 * 1024 * 15
    /**
     * Assigned in the init block; used whenever a non-secure builder is requested or no keystore
     * builder exists.
     */
    private lateinit var basicHttpClientBuilder : OkHttpClient.Builder
    /**
     * Stays null until setKeyStore runs, so getClientBuilder(true) falls back to the basic builder
     * until then.
     */
    private var keystoreHttpClientBuilder : OkHttpClient.Builder? = null
    private var authHeaderProvider : AuthHeaderProvider? = null
    /**
     * Weak references let interceptors belonging to replaced services be collected; entries that
     * have been cleared are skipped when broadcasting.
     */
    private val authInterceptors = mutableListOf<WeakReference<AuthInterceptor>>()
    private var cache : Cache? = null

    /**
     * Built on first access from a client builder with no interceptors or authenticator, only to
     * turn error bodies into ErrorResponse.
     */
    val errorConverter by lazy {
        PosErrorConverterWrapper(
            ApiBuilder("http://localhost/", getClientBuilder(), null)
            .buildError(ErrorResponse::class.java))
    }

    /**
     * Each value is a Lazy, so a service is built only on first request, and registering the same
     * class again discards the previous Lazy.
     */
    private val services : MutableMap<KClass<*>, Lazy<*>> = mutableMapOf()

    init {
        basicHttpClientBuilder = Http2Client.getClientBuilder(OAuthConfig.CONNECT_TIMEOUT, OAuthConfig.WRITE_TIMEOUT, OAuthConfig.READ_TIMEOUT, null)
    }

    /**
     * Synchronized together with createAuthInterceptor, so an interceptor created at the same
     * moment either copies the new provider or is already in the list when it is pushed.
     */
    @Synchronized
    private fun setAuthHeaderProvider(value: AuthHeaderProvider?) {
        authHeaderProvider = value
        authInterceptors.forEach { it.get()?.setAuthHeaderProvider(value) }
    }

    fun init(context: Context, connectionSettings: ConnectionSettingsSPC, deviceConfigRepo: DeviceConfigRepository, authRepo: AuthRepository){
        // Must come before the URL-taking init, because the cached services capture this value
        // when they are registered.
        cache = Cache(context.cacheDir, cacheSize)
        init(deviceConfigRepo.getDefaultEndpoint()?.getHttpAddress(true, ""),
            connectionSettings.loginEndpoint,
            connectionSettings.getApiUrl(""),
            "http://localhost/",
            connectionSettings.getDeviceBoardUrl(),
            context
        )
        // The services already hold this same authenticator instance, so setting the refresher
        // afterwards still applies to all of them.
        authenticator.refreshAccessToken = JWTAuthenticator.TokenRefresher(authRepo::refreshToken)
        onCredentialsChanged(authRepo)

        // Both timing arguments are 3,600,000 ms, one hour.
        AlarmUtils.setRepeatingAlarm(context, RefreshAccessTokensReceiver::class, 60 * 60 * 1000L, 60 * 60 * 1000L)
        // Both timing arguments are 60,000 ms, one minute.
        AlarmUtils.setRepeatingAlarm(context, SyncOfflineReceiver::class, 60 * 1000L, 60 * 1000L)
    }

    @Synchronized
    fun init(adminUrl: String?, loginUrl: String, apiUrl: String, externalUrl: String, deviceBoardUrl: String, context: Context) {
        // With a null adminUrl, the POS and fiscal tasks services are not registered by this call.
        adminUrl?.run {
            createPosService(this)
            createFiscalTasksApiService(this)
        }
        createAdminRelayService("http://localhost/")
        createApiService(apiUrl)
        createLoginService(loginUrl)
        createPrinterAutomatedService(loginUrl)
        createPlaceSettingsService(apiUrl)
        createCashlessPaymentService(apiUrl)
        createExternalApiService(externalUrl)
        createMenuApiService(apiUrl)
        createDeskApiService(apiUrl)
        createFirebaseAuthService(loginUrl)
        createDeliveryService(apiUrl)
        createBillsApiService(apiUrl)
        createFeatureFlaggingService()
        createPublicKeyService()
        createSyncRequestQueueApi()
        createServerRequestApi(context)
        createDeviceBoardService(deviceBoardUrl)
        createAutomatedFeaturesApi(apiUrl)
    }

    /**
     * Replaces only the POS and fiscal tasks entries; the other services keep their URLs.
     */
    fun refreshPosUrl(url: String){
        createPosService(url)
        createFiscalTasksApiService(url)
    }

    /**
     * Call this before init, since the secure services take their builder when they are
     * registered; it returns this for chaining.
     */
    fun setKeyStore(keyStore: KeystoreSpecs) : ApiProvider {
        keystoreHttpClientBuilder = Http2Client.getClientBuilder(OAuthConfig.CONNECT_TIMEOUT, OAuthConfig.WRITE_TIMEOUT, OAuthConfig.READ_TIMEOUT, keyStore)
        return this
    }

    fun getClientBuilder(secure: Boolean = false) : OkHttpClient.Builder {
        // Example: secure = true with no keystore set gives the basic builder, the same instance
        // that non-secure services get.
        return ((if( secure ) keystoreHttpClientBuilder else null) ?: basicHttpClientBuilder)
            .apply {
                // the builder is shared, so reset what a previous service may have set
                cache(null)
                interceptors().clear()
                // Authenticator.NONE is OkHttp's authenticator that never retries with new
                // credentials.
                authenticator(Authenticator.NONE)
            }
    }

    private fun createFiscalTasksApiService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(FiscalTasksApi::class, lazy { it.build(FiscalTasksApi::class.java) })
        }
    }

    private fun createBillsApiService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(BillsApi::class, lazy { it.build(BillsApi::class.java) })
        }
    }

    private fun createApiService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, cache).let {
            setService(ApiService::class, lazy { it.build(ApiService::class.java) })
        }
    }

    private fun createDeviceBoardService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(DeviceBoardApi::class, lazy { it.build(DeviceBoardApi::class.java) })
        }
    }

    private fun createDeliveryService(url: String) {
        // Delivery asks for a PERSONAL token, while the other auth interceptors here default to
        // DEVICE.
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(TokenType.PERSONAL), customHeadersInterceptor), authenticator, cache
        ).apply {
            setService(DeliveryService::class,
                lazy { build(DeliveryService::class.java)}
            )

            // Unlike the service itself, the global delivery error converter is replaced as soon
            // as this registration runs.
            DeliveryErrorConverterWrapper.INSTANCE = DeliveryErrorConverterWrapper(buildError(DeliveryErrorResponse::class.java))
        }

    }

    private fun createPosService(url: String) {
        // POS, admin relay, login, printer and server-request services request the keystore
        // builder; the rest use the basic one.
        ApiBuilder(url, getClientBuilder(true),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(PosService::class, lazy { it.build(PosService::class.java) })
        }
    }

    private fun createAdminRelayService(url: String) {
        ApiBuilder(url, getClientBuilder(true),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(AdminRelayService::class, lazy { it.build(AdminRelayService::class.java) })
        }
    }

    private fun createLoginService(url: String) {
        ApiBuilder(url, getClientBuilder(true),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(LoginService::class, lazy { it.build(LoginService::class.java) })
        }
    }

    private fun createPrinterAutomatedService(url: String) {
        ApiBuilder(url, getClientBuilder(true),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, null, {
                // serializeNulls makes printer requests send null fields explicitly instead of
                // leaving them out.
                val gson = gson.newBuilder().serializeNulls().create()
                this.gson = gson
            }).let {
            setService(PrinterService::class, lazy { it.build(PrinterService::class.java) })
        }
    }

    private fun createPlaceSettingsService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(PlaceSettingsService::class, lazy { it.build(PlaceSettingsService::class.java) })
        }
    }

    private fun createCashlessPaymentService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(CashlessPaymentService::class, lazy { it.build(CashlessPaymentService::class.java) })
        }
    }

    private fun createExternalApiService(url: String) {
        // No interceptors and no authenticator, so these requests carry no auth or custom headers
        // from this class.
        ApiBuilder(url, getClientBuilder()).let {
            setService(ExternalApiService::class, lazy { it.build(ExternalApiService::class.java) })
        }
    }

    private fun createMenuApiService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, cache, {
                gson = com.melbetix.menuapi.api.ApiBuilder.createGson()
            }).let {
            setService(MenuApi::class, lazy { it.build(MenuApi::class.java) })
        }
    }

    private fun createDeskApiService(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, cache).let {
            setService(DeskApi::class, lazy { it.build(DeskApi::class.java) })
        }
    }
    private fun createFirebaseAuthService(apiUrl: String) {
        ApiBuilder(apiUrl, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator).let {
            setService(FirebaseAuthApi::class, lazy { it.build(FirebaseAuthApi::class.java) })
        }
    }
    private fun createFeatureFlaggingService() {
        // Only the custom headers are added here; the authenticator is attached, but no auth
        // interceptor is.
        ApiBuilder("http://localhost/", getClientBuilder(),
            listOf(customHeadersInterceptor), authenticator).let {
            setService(FeatureFlaggingService::class, lazy { it.build(FeatureFlaggingService::class.java) })
        }
    }

    private fun createPublicKeyService() {
        // Neither interceptors nor an authenticator, but it does use the disk cache.
        ApiBuilder("http://localhost/", getClientBuilder(),
            null, null, cache, {
            convertPrimitives = true
        }).let {
            setService(PublicKeyService::class, lazy { it.build(PublicKeyService::class.java) })
        }
    }

    private fun createSyncRequestQueueApi() {
       ApiBuilder("http://localhost/", getClientBuilder(),
           listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, null, {
           convertPrimitives = true
       }).let {
           setService(SyncRequestQueueApi::class, lazy { it.build(SyncRequestQueueApi::class.java) })
       }
    }

    private fun createServerRequestApi(context: Context) {
        ApiBuilder("http://localhost/", getClientBuilder(true),
            listOf(NetworkAvailabilityInterceptor(context), customHeadersInterceptor), authenticator, null, {
            convertPrimitives = true
        }).let {
            setService(ServerRequestApi::class, lazy { it.build(ServerRequestApi::class.java) })
        }
    }

    private fun createAutomatedFeaturesApi(url: String) {
        ApiBuilder(url, getClientBuilder(),
            listOf(createAuthInterceptor(), customHeadersInterceptor), authenticator, cache).let {
            setService(AutomatedFeaturesApi::class, lazy { it.build(AutomatedFeaturesApi::class.java) })
        }
    }

    /**
     * Declared after the init block, so it is initialized later in construction order; the init
     * block must not use it.
     */
    private val authenticator = JWTAuthenticator()

    fun onCredentialsChanged(authTokensProvider: AuthTokensProvider) {
        // The getter runs on each access, so token changes in authTokensProvider apply without
        // another call. Order: person token gives (PERSONAL, "Bearer p"); else config token gives
        // (CONFIG, "Bearer c"); else (DEVICE, deviceToken) with no Bearer prefix.
        setAuthHeaderProvider(object : AuthHeaderProvider {
            override val auth: Pair<TokenType, String>
                get() = authTokensProvider.run {
                    personToken?.let { TokenType.PERSONAL to "Bearer $it" }
                        ?: configToken?.let { TokenType.CONFIG to "Bearer $it" }
                        ?: (TokenType.DEVICE to deviceToken)
                }
        })
    }

    fun setRequestHeader(name: String, value: String?): ApiProvider {
        // A null value removes the header, so later requests go out without it.
        if (value == null) customHeadersInterceptor.headers.remove(name) else customHeadersInterceptor.headers[name] = value
        return this
    }

    /**
     * The returned function does the map lookup only when it is invoked, so it can be kept across
     * re-registration.
     */
    operator fun<T: Any> get(clazz: KClass<T>) : () -> T = { services[clazz]?.value as T}

    inline fun <reified T : Any> get(): () -> T = get(T::class)

    private fun <T: Any> setService(clazz: KClass<T>, service: Lazy<T>){
        services[clazz] = service
    }

    companion object {
        /**
         * Gives Java callers the getter name instance() alongside getInstance().
         */
        @get:JvmName("instance")
        val instance = ApiProvider()

        @JvmStatic
        fun getInstance(): ApiProvider = instance
    }

    @Synchronized
    fun createAuthInterceptor(requiredTokenType : TokenType = TokenType.DEVICE) = AuthInterceptor(requiredTokenType).also { interceptor ->
        interceptor.setAuthHeaderProvider(authHeaderProvider)
        authInterceptors += WeakReference(interceptor)
    }
}
