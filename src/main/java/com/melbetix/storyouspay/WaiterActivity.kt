package com.melbetix.storyouspay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.slidingpanelayout.widget.SlidingPaneLayout

import com.melbetix.storyouspay.actionBarNotifications.ActionCustomView
import com.melbetix.storyouspay.actionBarNotifications.messages.ActionMessageHelper
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.databinding.ActivityMainBinding
import com.melbetix.storyouspay.features.stabilityCheck.presentation.StabilityPopup
import com.melbetix.storyouspay.features.stabilityCheck.presentation.StabilityViewModel
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.fragments.OverlaySupporter
import com.melbetix.storyouspay.model.terminal.helpers.ActivityResultHelper
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.test.SimpleIdlingResource
import com.melbetix.storyouspay.viewModel.MainModel
import com.melbetix.storyouspay.viewModel.newModel.WaiterActivityViewModel
import com.melbetix.storyouspay.views.PaymentDialogs
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.view.ViewModelFragment

/**
 * The main screen: the navigation drawer on the left and the fragment of the current app context
 * (sale, bills, devices, settings ...) beside it, under an action bar with the action messages,
 * the stability check and the logged-in user.
 */
class WaiterActivity : DataFragmentActivity<WaiterActivity, MainModel>(),
    NavigationFragment.OnNavigationInteractionListener,
    ActionCustomView.ActionBarClickListener {

    private lateinit var binding: ActivityMainBinding

    private val waiterViewModel: WaiterActivityViewModel by viewModels()
    private val stabilityViewModel: StabilityViewModel by viewModels()

    /**
     * Shows the dialogs a running payment asks for (terminal calculator, cash machine ...).
     */
    @JvmField
    var mPaymentDialogs: PaymentDialogs? = null

    private lateinit var actionMessageHelper: ActionMessageHelper
    private val stabilityPopup: StabilityPopup by lazy {
        StabilityPopup(this).apply {
            onRunAllChecksClickListener = { stabilityViewModel.runAllChecks() }
        }
    }
    private val idlingResource = SimpleIdlingResource(WaiterActivity::class.java.simpleName)

    /**
     * The app context shown in the container, so that a repeated value does not replace it.
     */
    private var shownAppContext: Triple<AppContext, AbstractViewModel<*>?, Bundle?>? = null
    private var wasLoggedIn = false
    private var lastConnectionState: ConnectionStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mPaymentDialogs = PaymentDialogs(this)
        actionMessageHelper = ActionMessageHelper(this)
        binding.customActionView.actionMessageManager = actionMessageHelper.manager
        binding.customActionView.actionBarClickListener = this

        if (supportFragmentManager.findFragmentById(R.id.navigation) == null) {
            supportFragmentManager.commit {
                replace(R.id.navigation, NavigationFragment.newInstance(), NAVIGATION_TAG)
            }
        }
        binding.sp.addPanelSlideListener(object : SlidingPaneLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) = showContentOverlay(slideOffset)
            override fun onPanelOpened(panel: View) = showContentOverlay(1f)
            override fun onPanelClosed(panel: View) = showContentOverlay(0f)
        })

        observeUser()
        observeStability()
        observePayments()
        observeMessages()

        withViewModel({ model ->
            model.appContextWithModelLive.observe(this) { showAppContext(it) }
        })
        onViewCreated(this)
    }

    /**
     * Keeps the newest intent, so extras such as "credentials" of a web login are read from it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Results of terminal apps started for a result go to their terminal helper.
     */
    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityResultHelper.process(this, requestCode, resultCode, data ?: Intent())
    }

    override fun onViewModelChange() {
        withViewModel({ model ->
            if (model.shouldOpenNavigation()) {
                openNavigation()
                model.onNavigationOpened()
            }
        })
    }

    // region navigation

    override fun openNavigation() {
        binding.sp.openPane()
    }

    override fun closeNavigation() {
        binding.sp.closePane()
    }

    override fun isOpen(): Boolean = binding.sp.isOpen

    override fun mapDefaultAppContext(): AppContext =
        withViewModel({ it.mapDefaultAppContext() }, AppContext.SALE) ?: AppContext.SALE

    override fun onHomeButtonClick() {
        if (isOpen()) closeNavigation() else openNavigation()
    }

    private fun showContentOverlay(alpha: Float) {
        (supportFragmentManager.findFragmentById(R.id.container) as? OverlaySupporter)?.showOverlay(alpha)
    }

    /**
     * Shows the fragment of the app context: with a model (sale, bills overview, devices) bound to
     * it, otherwise with the context's bundle as its arguments.
     */
    private fun showAppContext(appContextWithModel: Triple<AppContext, AbstractViewModel<*>?, Bundle?>?) {
        val (appContext, model, extras) = appContextWithModel ?: return
        val fragmentClass = appContext.clazz ?: return
        val shown = supportFragmentManager.findFragmentById(R.id.container)
        if (shown != null && appContextWithModel == shownAppContext) {
            closeNavigation()
            return
        }
        MelbetixLog.logUI(MelbetixLog.UiAction.ACTIVITY, "App context $appContext")
        val fragment: Fragment = fragmentClass.getDeclaredConstructor().newInstance().also {
            if (model != null && it is ViewModelFragment<*, *>) {
                ViewModelFragment.attachNewModel(it, model.hashCode())
            } else {
                it.arguments = extras
            }
        }
        supportFragmentManager.commit {
            replace(R.id.container, fragment, appContext.name)
        }
        shownAppContext = appContextWithModel
        closeNavigation()
    }

    // endregion

    // region action bar

    private fun observeUser() {
        binding.user.setOnClickListener {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Logged user")
            withViewModel({ it.onLoggedUserClicked() })
        }
        waiterViewModel.activeUser.observe(this) { user ->
            binding.user.text = user?.fullName
            binding.userGroup.visibility = if (user != null) View.VISIBLE else View.GONE
            if (user != null && !wasLoggedIn) {
                actionMessageHelper.showMessageLoggedIn()
            }
            wasLoggedIn = user != null
        }
    }

    private fun observeStability() {
        binding.stability.setOnClickListener {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Stability")
            stabilityPopup.show(binding.stability)
        }
        stabilityViewModel.statesLive.observe(this) { stabilityPopup.updateState(it) }
        stabilityViewModel.errorCountLive.observe(this) { errors ->
            binding.stabilityBadge.text = errors.toString()
            binding.stabilityBadge.visibility = if (errors > 0) View.VISIBLE else View.GONE
        }
    }

    private fun observeMessages() {
        waiterViewModel.daldenorNotification.observe(this) { message ->
            message?.let(actionMessageHelper::addMessage)
        }
        waiterViewModel.connectionStateLive.observe(this) { state ->
            if (state == ConnectionStatus.CONNECTED && lastConnectionState == ConnectionStatus.DISCONNECTED) {
                actionMessageHelper.showMessageConnected()
            }
            lastConnectionState = state
        }
    }

    // endregion

    private fun observePayments() {
        paymentExecutionContainer.viewActions.observe(this) { action ->
            mPaymentDialogs?.onInteractionRequired(action.action, action.progressListener, *action.data)
        }
        paymentExecutionContainer.viewInteractionNeeded.observe(this) { interaction ->
            interaction?.invoke(this)
        }
    }

    // region tests

    fun setIdleState(isIdle: Boolean) {
        idlingResource.setIdleState(isIdle)
    }

    fun getIdlingResource(): SimpleIdlingResource = idlingResource

    // endregion

    companion object {
        private const val NAVIGATION_TAG = "navigation"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, WaiterActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
        }

        /**
         * For fragments hosted by the main screen; other hosts are ignored.
         */
        @JvmStatic
        fun setIdleState(fragment: Fragment, isIdle: Boolean) {
            (fragment.activity as? WaiterActivity)?.setIdleState(isIdle)
        }
    }
}
