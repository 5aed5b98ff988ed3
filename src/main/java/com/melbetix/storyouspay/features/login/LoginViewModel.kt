/*
 * Drives the login screen: it authorizes a chosen user by stored password session, POS PIN or
 * scanned card, runs the web login from received credentials, and loads the list of login users.
 * Results reach the UI through LiveData: web login progress, card login state and user loading
 * state, all merged by the MediatorLiveData loaderState into one loader flag. loginAs is the
 * central check; both card scanning and direct user taps go through it, and an Authorized result
 * starts the quick login and moves navigation to the default app context. PIN and card values are
 * compared with bcrypt hashes on the default dispatcher so the main thread is not blocked.
 */
package com.melbetix.storyouspay.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.sPCProvider
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.hash.BCrypt
import com.melbetix.storyouspay.managers.PushyManager
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.persons.UserLoginState
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.FeatureFlagRepository
import com.melbetix.storyouspay.repositories.Navigator
import com.melbetix.storyouspay.repositories.PersonRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import com.melbetix.storyouspay.services.containers.LoginContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import com.melbetix.weblogin.Credentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

/**
 * Navigator is implemented by delegating to the app state repository, the same object kept in
 * appStateRepository, so unqualified navigation calls such as setAppContext reach that repository.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application),
    KoinComponent,
    CoroutineScope by CoroutineProviderScope(),
    Navigator by application.repProvider.appState {

    /**
     * Koin's inject() is lazy, so these repositories are resolved on first use rather than at
     * construction.
     */
    private val authRepository: AuthRepository by inject()
    private val placeInfoRepo: PlaceInfoRepository by inject()
    private val personRepository: PersonRepository by inject()
    private val appStateRepository = application.repProvider.appState

    private val featureRepository: FeatureFlagRepository = application.repProvider.featureFlags
    private val updateRepository: UpdateRepository = application.repProvider.update
    private val configRepository: DeviceConfigRepository = application.repProvider.deviceConfig
    /**
     * Performs the actual web, quick and logout calls; this class only decides which one to make
     * and reports the outcome.
     */
    private val loginContainer: LoginContainer = application.dataService.loginContainer

    private val _loginByWebProgress = MutableLiveData<WebLoginState>()
    /**
     * Progress of the web login: in progress or failed with an error code
     */
    val loginByWebProgress: LiveData<WebLoginState>
        get() = _loginByWebProgress

    /**
     * Error code of the last person update, or null if there is none or it isn't positive
     */
    fun getLastLoginErrorCode(): Int? =
        authRepository.getAndClearLastUpdatePersonErrorCode()?.takeIf { it > 0 }

    /**
     * User from the last person update.
     */
    fun getLastLoginUser(): User? =
        authRepository.getAndClearLastUpdatedPerson()?.toUser()

    /** Login users paired with their login state */
    val usersFlow: Flow<List<Pair<User, UserLoginState>>> = personRepository.getLoginUsers()

    /**
     * Result of loginAs; only Authorized triggers proceedSuccessfulLogin, while the other states
     * ask the UI for the next step.
     */
    sealed interface LoginState {
        data object Authorized : LoginState
        sealed interface LoginByCard : LoginState {
            data object InProgress : LoginByCard
            data object Error : LoginByCard
        }

        data object RequestPinAuthorization : LoginState
        data object WrongPin : LoginState
        data object RequestPasswordAuthorization : LoginState
    }

    sealed interface WebLoginState {
        data object InProgress : WebLoginState
        /**
         * Keeps the credentials that failed next to the error code, so the failed attempt is fully
         * described in one state.
         */
        data class Fail(val errorCode: Int, val credentials: Credentials) : WebLoginState
    }

    val consumerKey: String? get() = authRepository.consumerKey

    val configToken: String? get() = authRepository.configToken

    /**
     * Only the production environment maps to the production endpoint; any other environment
     * value, including an unknown one, falls back to the test endpoint.
     */
    val loginUrl: String
        get() = when (configRepository.environment) {
            ConnectionSettingsSPC.ENV_PROD -> "https://login.pos-prod.example/api/auth/authorize"
            else -> "https://login.pos-test.example/api/auth/authorize"
        }

    val logoutUrl: String
        get() = when (configRepository.environment) {
            ConnectionSettingsSPC.ENV_PROD -> "https://login.pos-prod.example/api/auth/logout"
            else -> "https://login.pos-test.example/api/auth/logout"
        }

    private val _loginByCard = MutableLiveData<LoginState>()
    val loginByCard: LiveData<LoginState>
        get() = _loginByCard

    enum class UserListSort { ALPHABETICAL, LAST_LOGIN }

    private val prefs = application.sPCProvider.default

    /**
     * Reads and writes go straight to the preference property through the property reference, so
     * the chosen sort survives the ViewModel.
     */
    var selectedSort: UserListSort by prefs::selectedLoginSort

    //users with loading state
    sealed interface LoadUsersState {
        data object Running : LoadUsersState
        data object Success : LoadUsersState
        /**
         * Open so that InternetError and AuthorizationError are also Error; an `is Error` check
         * matches all three.
         */
        open class Error(val exception: Throwable) : LoadUsersState
        class InternetError(exception: Throwable) : Error(exception)
        class AuthorizationError(exception: Throwable) : Error(exception)
    }


    private val _userLoading = MutableLiveData<LoadUsersState>()
    val userLoading: LiveData<LoadUsersState> = _userLoading

    /**
     * True only while loginWithPin is running the bcrypt check; it feeds loaderState.
     */
    private val pinValidationInProgress = MutableLiveData(false)

    /**
     * Emits (visible, text resource or null): visible is true if any of the five tracked sources
     * reports work in progress.
     */
    val loaderState =
        MediatorLiveData<Pair<Boolean, Int?>>().apply {
            var webLoginLoading: Boolean = false
            var loginByCardLoading: Boolean = false
            var userListLoading: Boolean = false
            var resumeLoading: Boolean = false
            var loginInProgress: Boolean = false
            var loaderText: Int? = null

            // Recomputes from the cached flags of all sources, so each source callback only
            // updates its own flag and then calls this.
            fun update() {
                val isVisible =
                    listOf(
                        webLoginLoading,
                        loginByCardLoading,
                        userListLoading,
                        resumeLoading,
                        loginInProgress,
                    ).contains(true)
                // Example: card login in progress and resume idle gives (true, null); resume
                // running gives (true, loader_resume text).
                value = Pair(isVisible, if (resumeLoading) loaderText else null)
            }

            addSource(_loginByWebProgress) {
                webLoginLoading = it is WebLoginState.InProgress
                update()
            }
            addSource(_loginByCard) {
                loginByCardLoading = it is LoginState.LoginByCard.InProgress
                update()
            }
            addSource(userLoading) {
                userListLoading = it is LoadUsersState.Running
                update()
            }
            addSource(appStateRepository.resumeInProgressLive) {
                resumeLoading = it
                // Set on every resume emission, but update only passes it on while resumeLoading
                // is true.
                loaderText = R.string.loader_resume
                update()
            }
            addSource(pinValidationInProgress) {
                loginInProgress = it
                update()
            }
        }

    /**
     * Logs the person out through the container and then drops them from the stored users, so they
     * need password authorization again.
     */
    fun logout(personId: String) {
        val person = authRepository.storedUsersMap[personId]
        loginContainer.logOutPerson(person, false)
        authRepository.removeStoredUser(personId)
    }

    fun refreshFeatureFlags() {
        featureRepository.loadFeatureFlagsAsync(placeInfoRepo.merchant, configRepository.device)
    }

    fun checkAppUpdates() {
        updateRepository.checkUpdateAsync()
    }

    /**
     * A null credential means the web login produced nothing, so navigation returns to the login
     * context instead of starting a login.
     */
    fun onNewCredentials(
        credentials: Credentials?,
        activateDisabledDevice: Boolean = false,
    ) {
        if (credentials == null) {
            setAppContext(NavigationFragment.AppContext.LOGIN)
        } else {
            // Set before launching so the loader shows at once; loaderState treats InProgress as
            // visible.
            _loginByWebProgress.value = WebLoginState.InProgress
            viewModelScope.launch {
                loginContainer.login(
                    credentials,
                    activateDisabledDevice,
                    {
                        // The callbacks relaunch on viewModelScope so subscription, navigation and
                        // LiveData updates run on the ViewModel's main-thread scope.
                        viewModelScope.launch {
                            PushyManager.subscribeTopics(getApplication())
                            setAppContext(NavigationFragment.AppContext.DEFAULT)
                        }
                    },
                    { errorCode ->
                        viewModelScope.launch {
                            _loginByWebProgress.value = WebLoginState.Fail(errorCode, credentials)
                        }
                    },
                )
            }
        }
    }

    /**
     * Authorization request
     * @param user user who tries to authorize
     * @param scannedCardId id of card if the login is card login
     * @return key for login authorization
     */
    internal suspend fun loginAs(
        user: User,
        pin: String? = null,
        scannedCardId: String? = null,
        activateDisabledDevice: Boolean = false,
    ): LoginState {
        // Order matters: a user without a stored session always needs password authorization, even
        // with a card or PIN; a card scan is checked before the PIN.
        val key =
            when {
                // not authorized -> request authorization first
                !authRepository.storedUsersMap.containsKey(user.personId) -> {
                    LoginState.RequestPasswordAuthorization
                }
                // Example: stored user, no card, loginPin set, pin null gives
                // RequestPinAuthorization and no login is started.
                scannedCardId != null -> loginWithCardId(user, scannedCardId)
                // PIN check is skipped when activating a disabled device
                user.loginPin != null && !activateDisabledDevice ->
                    loginWithPin(user, pin)
                // no additional authorization needed
                else -> LoginState.Authorized
            }
        // Only Authorized starts the login; every other state is returned for the caller to
        // handle.
        if (key == LoginState.Authorized) {
            proceedSuccessfulLogin(user, activateDisabledDevice)
        }
        return key
    }

    /**
     * Push topic subscription starts right away, while the switch to the default context waits for
     * the quick login success callback.
     */
    private fun proceedSuccessfulLogin(user: User, activateDisabledDevice: Boolean) {
        loginContainer.quickLoginWithPersonId(
            user.personId,
            activateDisabledDevice,
            object : ViewModelResponseHandler<Any, Any>() {
                override fun onSuccessResponse(retval: Any?) {
                    super.onSuccessResponse(retval)
                    setAppContext(NavigationFragment.AppContext.DEFAULT)
                }
            },
        )
        PushyManager.subscribeTopics(getApplication())
    }

    /**
     * Login by card
     * @param userToLog user who tries to authorize
     * @param scannedCardId if the login is card login
     * @return key for login authorization
     */
    private suspend fun loginWithCardId(
        userToLog: User,
        scannedCardId: String,
    ): LoginState {
        // A user without a card hash is treated as a non-match without hashing anything.
        val cardIdMatches =
            userToLog.loginCardId?.let {
                withContext(provider.default) {
                    BCrypt.checkpw(scannedCardId, it)
                }
            } ?: false
        return if (cardIdMatches) {
            Timber.i("Card login success: %s", userToLog.username)
            LoginState.Authorized
        } else {
            LoginState.LoginByCard.Error
        }
    }

    /**
     * Login by POS PIN
     * @param userToLog user who tries to authorize
     * @param enteredPin PIN entered by the user, or null if it wasn't entered yet
     * @return key for login authorization
     */
    private suspend fun loginWithPin(
        userToLog: User,
        enteredPin: String?,
    ): LoginState {
        // Guard for callers that pass a user without a PIN; such a user needs no PIN check.
        if (userToLog.loginPin == null) return LoginState.Authorized
        return if (enteredPin == null) {
            LoginState.RequestPinAuthorization
        } else {
            // Set before and cleared after the hash check so loaderState shows the loader for
            // exactly that time.
            pinValidationInProgress.value = true
            val result = withContext(provider.default) { BCrypt.checkpw(enteredPin, userToLog.loginPin) }
            pinValidationInProgress.value = false
            if (result) {
                LoginState.Authorized
            } else {
                LoginState.WrongPin
            }
        }
    }

    /**
     * Stored users are tried one by one until the scanned card matches; InProgress is set first so
     * the loader covers the whole search.
     */
    fun handleScannedCard(scannedCardId: String) {
        Timber.d("Card scanned")
        _loginByCard.value = LoginState.LoginByCard.InProgress

        viewModelScope.launch {
            val user =
                authRepository
                    .storedUsersMap
                    .values
                    .filter { it.cardIdHash != null }
                    .firstOrNull {
                        // Each candidate is hashed in turn; for the first match loginAs also
                        // starts the successful login.
                        loginAs(
                            user = it.toUser(),
                            scannedCardId = scannedCardId,
                        ) == LoginState.Authorized
                    }
            // No matching user, including an empty stored list, ends in LoginByCard.Error.
            _loginByCard.value =
                user?.let { LoginState.Authorized } ?: LoginState.LoginByCard.Error
        }
    }

    /**
     * withLoader only controls whether Running is emitted; Success or an error state is set either
     * way.
     */
    fun loadUsers(withLoader: Boolean = false) {
        viewModelScope.launch {
            try {
                if (withLoader) _userLoading.value = LoadUsersState.Running
                // The load runs on the IO dispatcher; the LiveData is then set back in the
                // launched scope.
                withContext(provider.IO) { authRepository.loadLoginUsers() }
                _userLoading.value = LoadUsersState.Success
            } catch (e: Throwable) {
                Timber.e(e, "Failed to load users")

                _userLoading.value = when {
                    // Network failures and non-401 HTTP errors both become InternetError.
                    e is IOException -> LoadUsersState.InternetError(e)
                    // A 401 clears the device tokens before reporting AuthorizationError.
                    e is HttpException -> if (e.code() == 401) {
                        authRepository.clearDeviceTokens()
                        LoadUsersState.AuthorizationError(e)
                    } else {
                        LoadUsersState.InternetError(e)
                    }

                    else -> LoadUsersState.Error(e)
                }
            }
        }
    }

    /**
     * A null first name becomes an empty string; the second User argument is always null here.
     */
    private fun Person.toUser() = User(
        personId,
        null,
        firstName ?: "",
        lastName,
        userName,
        pinHash,
        cardIdHash
    )
}
