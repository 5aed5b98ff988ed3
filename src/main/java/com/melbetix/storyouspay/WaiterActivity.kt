/*
 * Hosts the main screen and ties it to three models. MainModel, reached through withViewModel,
 * picks the app context, and that context's fragment replaces the container.
 * WaiterActivityViewModel and StabilityViewModel feed the action bar with the user, messages,
 * connection state and stability badge. onCreate builds the binding, the helpers and the
 * navigation fragment before registering any observer, because the observers write into them. A
 * lost connection or a sign-out leads, through onDisconnected and onSignedOut, to the
 * synchronization or offline dialogs. Key events reach the barcode collector first, and its scans
 * go to the shown fragment and to the models as an event.
 */
package com.melbetix.storyouspay

import com.melbetix.storyouspay.model.customerdisplay.CustomerDisplayPresentation
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.slidingpanelayout.widget.SlidingPaneLayout

import com.melbetix.storyouspay.actionBarNotifications.ActionCustomView
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage
import com.melbetix.storyouspay.actionBarNotifications.messages.ActionMessageHelper
import com.melbetix.storyouspay.actionBarNotifications.messages.PrintFailReportMessage
import com.melbetix.storyouspay.actionBarNotifications.messages.UnsyncPSCountMessage
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.databinding.ActivityMainBinding
import com.melbetix.storyouspay.features.connectionStatus.ping.PingKnownServersUseCase
import com.melbetix.storyouspay.features.stabilityCheck.presentation.StabilityPopup
import com.melbetix.storyouspay.features.stabilityCheck.presentation.StabilityViewModel
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.fragments.OverlaySupporter
import com.melbetix.storyouspay.fragments.dialogs.OfflineDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.SynchronizationDialogFragment
import com.melbetix.storyouspay.features.login.UsersFragment
import com.melbetix.storyouspay.features.personSettings.PersonSettingsFragment
import com.melbetix.storyouspay.model.BarcodeCollector
import com.melbetix.storyouspay.model.terminal.helpers.ActivityResultHelper
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.test.SimpleIdlingResource
import com.melbetix.storyouspay.viewModel.EventType
import com.melbetix.storyouspay.viewModel.MainModel
import com.melbetix.storyouspay.viewModel.OfflineDialogModel
import com.melbetix.storyouspay.viewModel.newModel.WaiterActivityViewModel
import com.melbetix.storyouspay.views.PaymentDialogs
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.events.ViewModelEvent
import com.melbetix.viewmodel.view.ViewModelFragment
import kotlinx.coroutines.launch

/**
 * The main screen: the navigation drawer on the left and the fragment of the current app context
 * (sale, bills, devices, settings ...) beside it, under an action bar with the action messages,
 * the stability check and the logged-in user.
 */
class WaiterActivity : DataFragmentActivity<WaiterActivity, MainModel>(),
    NavigationFragment.OnNavigationInteractionListener,
    ActionCustomView.ActionBarClickListener {

    /**
     * Set in onCreate before any observer is registered; reading a lateinit property before that
     * throws.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Scoped to this activity by viewModels(), so both outlive a recreation of the activity, such
     * as a rotation.
     */
    private val waiterViewModel: WaiterActivityViewModel by viewModels()
    private val stabilityViewModel: StabilityViewModel by viewModels()

    /**
     * Shows the dialogs a running payment asks for (terminal calculator, cash machine ...).
     */
    @JvmField
    var mPaymentDialogs: PaymentDialogs? = null

    /**
     * Created in onCreate. It owns the manager that the custom action view displays, so messages
     * added through it appear in the bar.
     */
    private lateinit var actionMessageHelper: ActionMessageHelper
    /**
     * Built on first use: either the first click on the stability button or the first state update
     * from statesLive. Its run-all button calls back into the stability model.
     */
    private val stabilityPopup: StabilityPopup by lazy {
        StabilityPopup(this).apply {
            onRunAllChecksClickListener = { stabilityViewModel.runAllChecks() }
        }
    }
    /**
     * Lets instrumented tests wait while the screen reports itself busy through setIdleState.
     */
    private val idlingResource = SimpleIdlingResource(WaiterActivity::class.java.simpleName)

    /**
     * Barcodes typed by a scanner (external keyboard, PAX) go to the sale's models.
     */
    private val barcodeCollector by lazy { BarcodeCollector(this) }

    /**
     * Reuses a dialog that the fragment manager restored under its tag. After a recreation the
     * shown dialog can then still be dismissed, and no second instance is created.
     */
    private val synchronizationDialog: SynchronizationDialogFragment by lazy {
        supportFragmentManager.findFragmentByTag(SynchronizationDialogFragment.TAG) as? SynchronizationDialogFragment
            ?: SynchronizationDialogFragment.newInstance()
    }

    /**
     * The app context shown in the container, so that a repeated value does not replace it.
     */
    private var shownAppContext: Triple<AppContext, AbstractViewModel<*>?, Bundle?>? = null
    /**
     * Whether the last observed user was non-null, so the logged-in message and the sign-out
     * handling run only on a change, not on every emission.
     */
    private var wasLoggedIn = false
    /**
     * Null until the first connection state arrives; onResume treats that as connected.
     */
    private var lastConnectionState: ConnectionStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These helpers must exist before the observers below, which call into them.
        mPaymentDialogs = PaymentDialogs(this)
        actionMessageHelper = ActionMessageHelper(this)
        binding.customActionView.actionMessageManager = actionMessageHelper.manager
        binding.customActionView.actionBarClickListener = this

        // Only on a first start. After a recreation the fragment manager restores the navigation
        // fragment itself, and replacing it would drop that instance's state.
        if (supportFragmentManager.findFragmentById(R.id.navigation) == null) {
            supportFragmentManager.commit {
                replace(R.id.navigation, NavigationFragment.newInstance(), NAVIGATION_TAG)
            }
        }
        // The content fragment's overlay takes the slide offset as its alpha: an opened pane maps
        // to 0 and a closed one to 1, matching the two ends of a slide.
        binding.sp.addPanelSlideListener(object : SlidingPaneLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) = showContentOverlay(slideOffset)
            override fun onPanelOpened(panel: View) = showContentOverlay(0f)
            override fun onPanelClosed(panel: View) = showContentOverlay(1f)
        })

        observeUser()
        observeStability()
        observePayments()
        observeMessages()
        observeDeliveries()
        observeBarcodes()
        // A second screen of the till shows the customer display page.
        if (FeatureFlagging.shouldUseCustomerDisplay()) CustomerDisplayPresentation.start(this)
        (supportFragmentManager.findFragmentByTag(OfflineDialogFragment.DIALOG_TAG) as? OfflineDialogFragment)
            ?.setListener { dismissOfflineDialog() }

        // The shown fragment follows the model's app context only. An equal value delivered again
        // just closes the navigation (see showAppContext).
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
        // Needed because start() uses SINGLE_TOP. A running instance gets new intents here, and
        // getIntent() would otherwise keep returning the first one.
        setIntent(intent)
    }

    /**
     * Results of terminal apps started for a result go to their terminal helper.
     */
    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent is replaced by an empty one, so the helper always receives an
        // intent.
        ActivityResultHelper.process(this, requestCode, resultCode, data ?: Intent())
    }

    override fun onResume() {
        super.onResume()
        // Before any connection state has arrived, the unsynchronized count is shown as if
        // connected.
        refreshUnsyncMessage(lastConnectionState ?: ConnectionStatus.CONNECTED)
    }

    /**
     * While the models do not override the scanner, keys of a barcode scanner are collected here
     * instead of reaching the focused view.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With no model bound, the default true applies, so keys go straight to the views.
        val scanOverriden = withViewModel<Boolean>({ it.isBarcodeScanOverriden }, true) ?: true
        // A true result from the collector consumes the key, so the focused view does not receive
        // the scanner's characters.
        if (!scanOverriden && barcodeCollector.dispatch(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onViewModelChange() {
        withViewModel({ model ->
            if (model.shouldOpenNavigation()) {
                openNavigation()
                // Acknowledges the request, so a later model change does not open the navigation
                // again.
                model.onNavigationOpened()
            }
        })
    }

    // region navigation

    // slidingpanelayout 1.2: an open pane shows the content (second child) over the navigation.
    override fun openNavigation() {
        binding.sp.closePane()
    }

    override fun closeNavigation() {
        binding.sp.openPane()
    }

    /**
     * Follows the same inversion as the two methods above: the navigation counts as open while the
     * pane is closed.
     */
    override fun isOpen(): Boolean = !binding.sp.isOpen

    /**
     * Falls back to SALE when no model is bound or the model returns null.
     */
    override fun mapDefaultAppContext(): AppContext =
        withViewModel({ it.mapDefaultAppContext() }, AppContext.SALE) ?: AppContext.SALE

    override fun onHomeButtonClick() {
        if (isOpen()) closeNavigation() else openNavigation()
    }

    /**
     * Only a container fragment implementing OverlaySupporter is dimmed; any other fragment
     * ignores the slide.
     */
    private fun showContentOverlay(alpha: Float) {
        (supportFragmentManager.findFragmentById(R.id.container) as? OverlaySupporter)?.showOverlay(alpha)
    }

    /**
     * Shows the fragment of the app context: with a model (sale, bills overview, devices) bound to
     * it, otherwise with the context's bundle as its arguments.
     */
    private fun showAppContext(appContextWithModel: Triple<AppContext, AbstractViewModel<*>?, Bundle?>?) {
        // A null triple, or a context with no fragment class, changes nothing.
        val (appContext, model, extras) = appContextWithModel ?: return
        val fragmentClass = appContext.clazz ?: return
        val shown = supportFragmentManager.findFragmentById(R.id.container)
        // An equal triple while a fragment is shown only closes the navigation. After a recreation
        // shownAppContext is null again, so the restored fragment is replaced by a new instance.
        if (shown != null && appContextWithModel == shownAppContext) {
            closeNavigation()
            return
        }
        MelbetixLog.logUI(MelbetixLog.UiAction.ACTIVITY, "App context $appContext")
        // The fragment is created by reflection, so its class needs a no-argument constructor.
        val fragment: Fragment = fragmentClass.getDeclaredConstructor().newInstance().also {
            // A model goes to the fragment through its hash code via attachNewModel. In that case
            // the extras are not set as arguments.
            if (model != null && it is ViewModelFragment<*, *>) {
                ViewModelFragment.attachNewModel(it, model.hashCode())
            } else {
                it.arguments = extras
            }
        }
        supportFragmentManager.commit {
            replace(R.id.container, fragment, appContext.name)
        }
        // Recorded after the commit is scheduled, so the next equal value is recognised as already
        // shown.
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
            // Example: a change from null to a user shows the logged-in message, and from a user
            // to null runs onSignedOut. A change from one user to another does neither.
            if (user != null && !wasLoggedIn) {
                actionMessageHelper.showMessageLoggedIn()
            } else if (user == null && wasLoggedIn) {
                onSignedOut()
            }
            wasLoggedIn = user != null
        }
    }

    private fun observeStability() {
        binding.stability.setOnClickListener {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Stability")
            stabilityPopup.show(binding.stability)
        }
        // The popup is created here on the first state, if it was not clicked before.
        stabilityViewModel.statesLive.observe(this) { stabilityPopup.updateState(it) }
        stabilityViewModel.errorCountLive.observe(this) { errors ->
            binding.stabilityBadge.text = errors.toString()
            // A count of zero hides the badge; for example, 2 shows "2".
            binding.stabilityBadge.visibility = if (errors > 0) View.VISIBLE else View.GONE
        }
    }

    private fun observeMessages() {
        // Null notifications are skipped.
        waiterViewModel.daldenorNotification.observe(this) { message ->
            message?.let(actionMessageHelper::addMessage)
        }
        waiterViewModel.connectionStateLive.observe(this) { state ->
            if (state == ConnectionStatus.CONNECTED && lastConnectionState == ConnectionStatus.DISCONNECTED) {
                actionMessageHelper.showMessageConnected()
                synchronizationDialog.dismiss()
            } else if (state == ConnectionStatus.DISCONNECTED && lastConnectionState != ConnectionStatus.DISCONNECTED) {
                onDisconnected()
            }
            // Stored before the refresh; onResume later reuses this value.
            lastConnectionState = state
            refreshUnsyncMessage(state)
        }
        // The helper's PRINT_REPORT entry is used as a PrintFailReportMessage and receives each
        // new count.
        billContainer.failedPrintsCount.observe(this) { count ->
            (actionMessageHelper.getActionMessage(ActionMessage.Type.PRINT_REPORT) as PrintFailReportMessage)
                .onGetFailPrintsCount(count)
        }
    }

    /**
     * The count of payment sessions not yet synchronized with the server; a click on the message
     * shows the synchronization dialog.
     */
    private fun refreshUnsyncMessage(state: ConnectionStatus) {
        val message = actionMessageHelper.getActionMessage(ActionMessage.Type.PS_SYNC) as UnsyncPSCountMessage
        val unsyncCount = waiterViewModel.getUnsyncCount()
        // A positive count (re)shows the message with its click action, the connection state and
        // whether slaves must be turned off.
        if (unsyncCount > 0) {
            message.showUnsyncMessage({
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Unsynchronized bills")
                synchronizationDialog.show(this, SynchronizationDialogFragment.Type.UNSYNCHRONIZED, true)
            }, state, unsyncCount, waiterViewModel.shouldTurnOffSlaves())
        } else if (message.message != null) {
            actionMessageHelper.manager.remove(ActionMessage.Type.PS_SYNC)
            message.message = null
        }
    }

    /**
     * A master that serves slaves only online asks to turn the slaves off; a device that goes on
     * offline shows the disconnected state of the synchronization dialog. A device that cannot run
     * offline is signed out (see [onSignedOut]).
     */
    private fun onDisconnected() {
        // The master case comes first. A device that neither turns slaves off nor can run offline
        // shows nothing here.
        if (waiterViewModel.shouldTurnOffSlaves()) {
            showOfflineDialog(OfflineDialogModel.TabletType.Master)
        } else if (withViewModel<Boolean>({ it.canRunOffline() }, false) == true) {
            synchronizationDialog.show(this, SynchronizationDialogFragment.Type.DISCONNECTED, false)
        }
    }

    /**
     * A user signed out because the connection was lost gets the offline diagnostics.
     */
    private fun onSignedOut() {
        if (waiterViewModel.getSignOutReasonDisconnect()) {
            showOfflineDialog(
                if (waiterViewModel.isMaster()) OfflineDialogModel.TabletType.Master
                else OfflineDialogModel.TabletType.Slave
            )
        } else {
            MelbetixLog.get().info("Signed out, reason: {}", waiterViewModel.getSignOutReasonErrorCode())
        }
        // Reset in both branches, so a later sign-out is not read as a disconnect.
        waiterViewModel.resetSignOutReason()
    }

    /**
     * Diagnoses the connection (known servers, SIM) and shows the result in the offline dialog.
     */
    private fun showOfflineDialog(tabletType: OfflineDialogModel.TabletType) {
        // Taken before the ping, so the dialog shows the count as it was at the disconnect.
        val unsyncCount = waiterViewModel.getUnsyncCount()
        // The ping answers later. The result is dropped if the activity is finishing or destroyed,
        // its state is saved (a show would fail), or the dialog is already shown.
        PingKnownServersUseCase().invokeAsync(this) { pingResult ->
            if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved ||
                supportFragmentManager.findFragmentByTag(OfflineDialogFragment.DIALOG_TAG) != null
            ) return@invokeAsync
            // The model prepares the dialog's content first, and the fragment is then built from
            // model.offlineDialogModel.
            withViewModel({ model ->
                model.onPrepareOfflineDialog(OfflineDialogModel.Params(tabletType, pingResult.diagType, unsyncCount))
                MelbetixLog.logUI(MelbetixLog.UiAction.DIALOG, "Offline dialog $tabletType ${pingResult.diagType}")
                OfflineDialogFragment.newInstance(model.offlineDialogModel)
                    .apply { setListener { dismissOfflineDialog() } }
                    .show(supportFragmentManager, OfflineDialogFragment.DIALOG_TAG)
            })
        }
    }

    /**
     * Finds the dialog by tag, so a restored instance is dismissed too; dismissAllowingStateLoss
     * does not throw after the state is saved.
     */
    private fun dismissOfflineDialog() {
        (supportFragmentManager.findFragmentByTag(OfflineDialogFragment.DIALOG_TAG) as? OfflineDialogFragment)
            ?.dismissAllowingStateLoss()
    }

    /**
     * Delivery orders waiting to be accepted are announced until handled; the message opens the
     * deliveries.
     */
    private fun observeDeliveries() {
        // A null or empty list removes the message. Otherwise it is rebuilt with the current
        // count, so three orders show the new-orders text followed by ": 3".
        waiterViewModel.newDeliveriesToHandle.observe(this) { orders ->
            if (orders.isNullOrEmpty()) {
                actionMessageHelper.manager.remove(ActionMessage.Type.NEW_DELIVERY_ORDER)
            } else {
                val message = ActionMessage(
                    "${getString(R.string.delivery_orders_new)}: ${orders.size}",
                    ActionMessage.Priority.HIGH, ActionMessage.Type.NEW_DELIVERY_ORDER, 0
                )
                message.setMessageClickListener {
                    MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "New delivery orders")
                    // Switching the app context through the model opens the deliveries fragment
                    // through the observer in onCreate.
                    waiterViewModel.setAppContext(AppContext.DELIVERY)
                }
                actionMessageHelper.addMessage(message)
            }
        }
    }

    private fun observeBarcodes() {
        // Collects only while started. Stopping cancels the collection and a new start resumes it,
        // so no scan is handled while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                barcodeCollector.result.collect { barcode ->
                    MelbetixLog.logUI(MelbetixLog.UiAction.ACTIVITY, "Scanned barcode")
                    // On the users screen a scanned code is a waiter's login card.
                    (supportFragmentManager.findFragmentById(R.id.container) as? UsersFragment)?.onCardScanned(barcode)
                    // On the person settings a scanned code is the new login card.
                    (supportFragmentManager.findFragmentById(R.id.container) as? PersonSettingsFragment)?.onScannerCard(barcode)
                    // Besides the fragment-specific handling, every scan is also emitted as a
                    // SCANNED_BARCODE event carrying the code.
                    emit(ViewModelEvent(EventType.SCANNED_BARCODE).setData(barcode))
                }
            }
        }
    }

    // endregion

    private fun observePayments() {
        // Each payment step that needs a dialog goes to PaymentDialogs with its progress listener,
        // and its data spread as varargs.
        paymentExecutionContainer.viewActions.observe(this) { action ->
            mPaymentDialogs?.onInteractionRequired(action.action, action.progressListener, *action.data)
        }
        // An interaction is a function run with this activity; null values are skipped.
        paymentExecutionContainer.viewInteractionNeeded.observe(this) { interaction ->
            interaction?.invoke(this)
        }
    }

    // region tests

    fun setIdleState(isIdle: Boolean) {
        // Passes the busy state to the idling resource that tests wait on.
        idlingResource.setIdleState(isIdle)
    }

    fun getIdlingResource(): SimpleIdlingResource = idlingResource

    // endregion

    companion object {
        private const val NAVIGATION_TAG = "navigation"

        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets a non-activity context start it. CLEAR_TOP with SINGLE_TOP reuses an
            // instance already in the task and delivers the intent to onNewIntent.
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
