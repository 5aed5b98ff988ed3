/*
 * Hosts the Compose user list inside a view-binding overlay and joins it to LoginViewModel and a
 * MelbetixLogin.Session for web login and logout. Lifecycle order matters here. onStart loads
 * users and builds the session. The URL-preload collector started in onCreate only runs while the
 * fragment is started. onResume hands any credentials from the activity intent to the view model.
 * Compose callbacks and LiveData observers route login results and error codes into navigation
 * routes, toasts or the loader overlay. The navigation controller is created during composition,
 * so any navigation needs the content to have been composed first.
 */
package com.melbetix.storyouspay.features.login

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.databinding.FragmentAppContextComposableBinding
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.configration.ConfigurationActivity
import com.melbetix.storyouspay.features.login.LoginViewModel.LoadUsersState
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.fragments.ComposableAppContextOverlay
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.services.handlers.CredentialsLoginErrorResponseTranslator
import com.melbetix.storyouspay.utils.FragmentLifecycleLogger
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Fragment is performed as a "coordinator" for [MainContent]. It passing data from
 * Activity (e.g. new [Credentials]) and connects [MainContent] with [LoginViewModel].
 */
class UsersFragment : Fragment(), ComposableAppContextOverlay, FragmentLifecycleLogger {
    /**
     * Compatibility layer for Composables
     * [appContextBody]
     */
    private var _binding: FragmentAppContextComposableBinding? = null
    /**
     * Non-null view of the binding. It throws if read before onCreateView assigns _binding or
     * after onDestroyView clears it.
     */
    override val appContextBinding: FragmentAppContextComposableBinding get() = _binding!!

    /**
     * The view model is scoped to this fragment, so it survives view recreation but not removal of
     * the fragment.
     */
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Assigned inside the composition in onCreateView; loginAs and the error routing navigate
     * through it.
     */
    private lateinit var navController: NavHostController

    /**
     * Rebuilt in every onStart from the view model's URLs and keys, and cleared in onStop.
     */
    private lateinit var webClientSession: MelbetixLogin.Session


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //Preloading URLs
        lifecycleScope.launch {
            // flowWithLifecycle defaults to the STARTED state, so collection begins only after
            // onStart has assigned webClientSession. Reading the lateinit field earlier would
            // throw.
            viewModel.usersFlow.flowOn(Dispatchers.IO).flowWithLifecycle(lifecycle)
                .onEach {
                    // Example: for the pairs (A, logged in) and (B, not logged in), urls becomes
                    // [B.personId, null]. The trailing null stands for the logout URL.
                    val urls = it.filterNot { (_, state) -> state.isLoggedIn }
                        .map { (user, _) -> user.personId }
                        .plus(null) //logout url
                    webClientSession.mayLaunch(urls)
                }
                .collect()
        }

    }

    override fun onStart() {
        super.onStart()
        logStart()
        viewModel.loadUsers()
        // A new session is created on every start because onStop clears the previous one.
        webClientSession =
            MelbetixLogin.Session(requireContext(), viewModel.loginUrl, viewModel.logoutUrl, viewModel.consumerKey, viewModel.configToken)
    }

    override fun onResume() {
        super.onResume()
        logResume()
        viewModel.refreshFeatureFlags()
        viewModel.checkAppUpdates()
        // On API 33 and later the typed lookup is used. On older versions a safe cast yields null
        // when the extra is missing or is not Credentials.
        val credentials = requireActivity().intent.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("credentials", Credentials::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Parcelable>("credentials") as? Credentials
            }
        }
        // The extra is removed so a later resume does not submit the same credentials again. A
        // null value is still forwarded to the view model.
        requireActivity().intent.removeExtra("credentials")

        viewModel.onNewCredentials(credentials)
    }

    override fun onStop() {
        super.onStop()
        logStop()
        webClientSession.clear(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAppContextComposableBinding.inflate(inflater, container, false)
        _binding = binding
        binding.appContextBody.setContent {

            // rememberNavController returns the same controller across recompositions; the field
            // is simply reassigned with it.
            navController = rememberNavController()

            // Users are collected from the CREATED state with an empty list as the initial value.
            // The onActivate callback wraps the field, so it always calls whatever retry action
            // was stored last.
            MainContent(
                navController = navController,
                sort = viewModel.selectedSort,
                usersState = viewModel.usersFlow.collectAsStateWithLifecycle(
                    initialValue = emptyList(),
                    lifecycle = lifecycle,
                    context = Dispatchers.IO,
                    minActiveState = Lifecycle.State.CREATED
                ),
                onLoginClick = this@UsersFragment::loginAs,
                onPasswordLogin = this@UsersFragment::launchMelbetixLogin,
                onLogoutClick = { user ->
                    MelbetixLog.uiButton("Logout user ${user.username}")
                    viewModel.logout(user.personId)
                    webClientSession.launchLogout(requireContext(), WaiterActivity::class)
                },
                onSortSelect = {
                    MelbetixLog.uiButton("Selected sort type $it")
                    viewModel.selectedSort = it
                },
                onUpdateListClick = {
                    MelbetixLog.uiButton("Refresh user list")
                    viewModel.loadUsers(true)
                },
                onActivate = { onActivate() },
                onUpdateVersion = {
                    requireContext().repProvider.update.checkUpdateAsync(true)
                    NavigationFragment.openHelpCenterDialog(childFragmentManager)
                }
            )

            // The constant key runs this effect once when the content enters composition. It
            // routes the view model's last login error code. On retry it repeats the last user's
            // login with activateDisabledDevice set, or does nothing if there is no last user.
            LaunchedEffect("handle-auth-error") {
                viewModel.getLastLoginErrorCode().handleUpdatePersonError {
                    //retry action
                    viewModel.getLastLoginUser()?.let { lastUser ->
                        lifecycleScope.launch {
                            // The retry repeats the last login on the device being activated.
                            viewModel.loginAs(lastUser, activateDisabledDevice = true)
                        }
                    }
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside apply, overlayLoading and loaderText below resolve against overlayLoader.
        appContextBinding.overlayLoader.apply {

            // Only the Fail state is handled. Its retry resubmits the failed credentials, passing
            // true as the second argument.
            viewModel.loginByWebProgress.observe(viewLifecycleOwner) {
                if (it is LoginViewModel.WebLoginState.Fail) {
                    it.errorCode.handleUpdatePersonError {
                        //retry action
                        viewModel.onNewCredentials(it.credentials, true)
                    }
                }
            }

            viewModel.loginByCard.observe(viewLifecycleOwner) {
                if (it is LoginViewModel.LoginState.LoginByCard.Error) {
                    Toaster.showLong(requireContext(), requireContext().getString(R.string.card_login_error))

                }
            }

            // The when yields either a string resource Int or Unit. The cast to Int lets only the
            // InternetError and Error branches reach the toast, while Running and Success show
            // nothing.
            viewModel.userLoading.observe(viewLifecycleOwner) {

                (when (it) {
                    is LoadUsersState.AuthorizationError -> {
                        //Go to configuration activity if configuration is not valid
                        ConfigurationActivity.start(requireContext())
                    }
                    is LoadUsersState.InternetError -> R.string.load_users_error_internet_connection
                    is LoadUsersState.Error -> R.string.load_users_error
                    is LoadUsersState.Running,
                    is LoadUsersState.Success -> {}
                } as? Int)?.let {
                    // The toast is shown at the top, shifted down by the toast_y_offset dimension.
                    Toaster.showLong(requireContext(), it) { toast ->
                        toast.setGravity(Gravity.TOP, 0, resources.getDimensionPixelOffset(R.dimen.toast_y_offset))
                    }
                }
            }

            // Each value is destructured into visibility and an optional text resource. When
            // textRes is null, the old text stays in place but its view is hidden.
            viewModel.loaderState.observe(viewLifecycleOwner) { (isVisible, textRes) ->
                overlayLoading.visibility = if (isVisible) View.VISIBLE else View.GONE
                textRes?.let { discoveredText -> loaderText.text = getString(discoveredText) }
                loaderText.visibility = if (textRes != null) View.VISIBLE else View.GONE
            }
        }
    }

    /** A login card read on this screen logs its waiter in. */
    fun onCardScanned(cardId: String) = viewModel.handleScannedCard(cardId)

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading appContextBinding throws until a new view is created.
        _binding = null
    }

    /**
     * Login to app with [user].
     * If password is required, user is redirected to credentials activity
     */
    private suspend fun loginAs(user: User, pin: String?): Boolean {
        MelbetixLog.uiListItem("Login as user ${user.username}")
        //try to login
        val loginResult = viewModel.loginAs(user, pin = pin)

        // Only Authorized returns true. WrongPin returns false and stays put.
        // RequestPinAuthorization opens the pin route for the user's personId. Every other state
        // falls back to web password login.
        return if (loginResult == LoginViewModel.LoginState.Authorized) {
            Timber.i("Logging in as $user")
            true
        } else if (loginResult == LoginViewModel.LoginState.WrongPin) {
            Timber.i("Wrong PIN")
            false
        } else if (loginResult == LoginViewModel.LoginState.RequestPinAuthorization) {
            MelbetixLog.uiFragment("Showing PIN login screen - ${user.username}")
            navController.navigate("pin/${user.personId}")
            false
        } else {
            //Fallback for all other states - use credentials login
            Timber.i("Fallback to password login, $loginResult")
            launchMelbetixLogin(user)
            false
        }
    }


    private fun launchMelbetixLogin(user: User) {
        MelbetixLog.uiListItem("Password login with user ${user.username}")
        // The web login is started for this user's personId and returns to WaiterActivity.
        webClientSession.launchLogin(requireContext(), WaiterActivity::class, userId = user.personId)
    }

    /**
     * Maps a login error code to a screen. A null code does nothing. 412 opens configuration; 449,
     * 452 and 458 open their own routes; -2 shows the expired-token message. Any other code goes
     * through the translator to the failure screen.
     */
    private fun Int?.handleUpdatePersonError(retryCallback: () -> Unit) {

        if (this == null) return

        if (this == 412) {
            // Go to configuration
            ConfigurationActivity.start(requireContext())
        } else if (this == 449) {
            //Unauthorized for activation
            MelbetixLog.uiDialog("Unauthorized for activation")
            navController.navigate(route = "activationUnauthorized")
        } else if (this == 452) {
            // The retry is stored first so that finishing activation on the activate route, via
            // the onActivate callback given to MainContent, runs it.
            onActivate = retryCallback
            MelbetixLog.uiDialog("Activate device")
            navController.navigate(route = "activate")
        } else if (this == 458) {
            MelbetixLog.uiDialog("ePOS version too old")
            navController.navigate("versionTooOld")
        } else if (this == -2) {
            (getString(R.string.login_failed_expired_jwt_token)).also { error ->
                MelbetixLog.uiDialog("JWT token expired: $error")
                navigateToLoginFailure(error)
            }
        } else {
            CredentialsLoginErrorResponseTranslator(requireContext()).translate(this).also { error ->
                MelbetixLog.uiDialog("Other login error ($this): $error")
                navigateToLoginFailure(error)
            }
        }
    }

    private fun navigateToLoginFailure(message: String) {
        // Both header and message are URI-encoded so characters such as slashes cannot split the
        // route into extra segments.
        navController.navigate("loginFailure/${Uri.encode(getString(R.string.login_error_header))}/${Uri.encode(message)}")
    }

    //Sets retry action after succesfull activation
    private var onActivate: () -> Unit = {}
}
