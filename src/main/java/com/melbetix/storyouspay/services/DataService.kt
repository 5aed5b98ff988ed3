/*
 * Owns eleven data containers, one per Container value, and routes requests and responses to them
 * by their target type. Construction binds an external keyboard service when one is present,
 * builds every container from the same context, this service and the repository provider, and
 * registers a receiver for scheduled updates. Callers then run initialize() to start the
 * containers and finally onDestroy to undo the receiver, the keyboard binding and the containers.
 * Print and connection requests skip the containers and go straight to the injected services.
 */
package com.melbetix.storyouspay.services

import android.content.Context
import android.content.IntentFilter
import com.melbetix.storyouspay.features.update.ScheduledUpdateReceiver
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.containers.DeskContainer
import com.melbetix.storyouspay.services.containers.IntegrationsContainer
import com.melbetix.storyouspay.services.containers.LogContainer
import com.melbetix.storyouspay.services.containers.LoginContainer
import com.melbetix.storyouspay.services.containers.LoyaltyProgrammeContainer
import com.melbetix.storyouspay.services.containers.MenuContainer
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.containers.PaymentExecutionContainer
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer
import com.melbetix.storyouspay.services.integrations.DeliveryIntegration
import com.melbetix.storyouspay.services.integrations.HotelIntegration
import com.melbetix.storyouspay.services.integrations.Integration
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.services.messages.DataResponse
import com.melbetix.storyouspay.services.messages.PrintRequest

class DataService(
    context: Context,
    private val repProvider: IRepositoryProvider,
    private val printService: PrintService,
    private val connectionService: ConnectionService,
) : LocalService(context), IDataServiceProvider {

    /**
     * Kept so that the receiver registered at construction is the same object unregistered in
     * onDestroy; it is not cleared afterwards.
     */
    private var updateReceiver: ScheduledUpdateReceiver? = null

    /**
     * Entry order sets the order in which initialize, onDestroy and listener registration visit
     * containers: LOGIN first and INTEGRATIONS last, regardless of init building NETWORKING first.
     * A new value also needs a field, a construction step and a containerByType branch.
     */
    enum class Container {
        LOGIN,
        PAYMENT,
        DESK,
        MENU,
        BILL,
        LOG,
        PAYMENT_EXECUTION,
        NETWORKING,
        MESSAGE,
        LOYALTY,
        INTEGRATIONS,
    }

    /**
     * Null when no external keyboard was detected at construction; otherwise a bound connection
     * that onDestroy unbinds.
     */
    private var novitusKeyboardServiceBinder: LocalServiceConnection<ExternalKeyboardService>? =
        null

    private val _networkingContainer: NetworkingContainer
    private val _loginContainer: LoginContainer
    private val _paymentContainer: PaymentContainer
    private val _menuContainer: MenuContainer
    private val _deskContainer: DeskContainer
    private val _billContainer: BillContainer
    private val _logContainer: LogContainer
    private val _paymentExecutionContainer: PaymentExecutionContainer
    private val _loyaltyProgrammeContainer: LoyaltyProgrammeContainer
    private val _messageContainer: MessageContainer
    private val _integrationsContainer: IntegrationsContainer

    /**
     * The keyboard is bound before any container exists. Inside with(context), plain this is the
     * Context and this@DataService is this service, so each container gets both plus the
     * repository provider.
     */
    init {
        novitusKeyboardServiceBinder = initNovitusKeyboard()

        with(context) {
            _networkingContainer = NetworkingContainer(this, this@DataService, repProvider)
            _loginContainer = LoginContainer(this, this@DataService, repProvider)
            _paymentContainer = PaymentContainer(this, this@DataService, repProvider)
            _menuContainer = MenuContainer(this, this@DataService, repProvider)
            _deskContainer = DeskContainer(this, this@DataService, repProvider)
            _billContainer = BillContainer(this, this@DataService, repProvider)
            _logContainer = LogContainer(this, this@DataService, repProvider)
            _paymentExecutionContainer =
                PaymentExecutionContainer(this, this@DataService, repProvider)
            _loyaltyProgrammeContainer =
                LoyaltyProgrammeContainer(this, this@DataService, repProvider)
            _messageContainer = MessageContainer(this, this@DataService, repProvider)
            // Only the integrations container takes extra arguments: a vararg spread of two
            // integrations, one built from the delivery repository and one from the device config
            // repository.
            _integrationsContainer =
                IntegrationsContainer(
                    this,
                    this@DataService,
                    repProvider,
                    *arrayOf<Integration>(
                        DeliveryIntegration(this, repProvider.delivery),
                        HotelIntegration(repProvider.deviceConfig),
                    ),
                )
            // Runs in the constructor, so the update receiver is live as soon as the service
            // exists, before initialize() is called.
            registerReceivers(context)
        }
    }

    /**
     * Containers exist after init but are only initialized here, one after another in Container
     * entry order.
     */
    fun initialize() {
        for (container in Container.entries) {
            containerByType(container).initialize()
        }
    }

    /**
     * Yields a connection only when ExternalKeyboardService reports a keyboard; the safe call
     * inside apply binds it and leaves null untouched.
     */
    private fun initNovitusKeyboard() =
        (if (ExternalKeyboardService.hasExternalKeyboard(context)) LocalServiceConnection(
            context,
            ExternalKeyboardService::class.java
        ) else null
                ).apply {
                this?.bind()
            }

    private fun registerReceivers(context: Context) {
        val scheduledUpdateReceiver = updateReceiver ?: ScheduledUpdateReceiver(repProvider).also {
            updateReceiver = it
        }
        context.registerReceiver(
            scheduledUpdateReceiver,
            IntentFilter("com.melbetix.storyouspay.action.update")
        )
    }

    private fun unregisterReceivers(context: Context) {
        // runCatching discards any exception from unregisterReceiver, such as the
        // IllegalArgumentException Android throws for a receiver that is not registered, so a
        // second onDestroy does not crash.
        updateReceiver?.run { runCatching { context.unregisterReceiver(this) } }
    }

    /**
     * Teardown order: receiver, then keyboard binding, then each container's onDestroy in entry
     * order.
     */
    fun onDestroy(context: Context) {
        unregisterReceivers(context)
        novitusKeyboardServiceBinder?.unbind()
        for (container in Container.entries) {
            containerByType(container).onDestroy()
        }
    }

    /**
     * The same listener goes to all eleven containers, so it hears every container's events;
     * unregisterListener mirrors this.
     */
    fun registerListener(listener: DataContainer.DataListener) {
        for (container in Container.entries) {
            containerByType(container).registerListener(listener)
        }
    }

    fun unregisterListener(listener: DataContainer.DataListener) {
        for (container in Container.entries) {
            containerByType(container).unregisterListener(listener)
        }
    }

    /**
     * A request whose targetContainer is BILL reaches the bill container's receiveRequest;
     * receiveDataServiceResponse routes responses the same way.
     */
    override fun sendDataServiceRequest(request: DataRequest) =
        containerByType(request.targetContainer).receiveRequest(request)

    override fun sendPrintServiceRequest(request: PrintRequest) = printService.sendRequest(request)

    override fun sendConnectionServiceRequest(request: ConnectionRequest) =
        connectionService.sendRequest(request)

    override fun receiveDataServiceResponse(dataResponse: DataResponse) =
        containerByType(dataResponse.targetContainer).receiveResponse(dataResponse)

    override fun getDataContainer(type: Container) = containerByType(type)

    /**
     * The when is exhaustive over the enum with no else branch, so a new Container value does not
     * compile until it is mapped here.
     */
    private fun containerByType(type: Container): DataContainer {
        return when (type) {
            Container.NETWORKING -> _networkingContainer
            Container.LOGIN -> _loginContainer
            Container.PAYMENT -> _paymentContainer
            Container.MENU -> _menuContainer
            Container.DESK -> _deskContainer
            Container.BILL -> _billContainer
            Container.LOG -> _logContainer
            Container.PAYMENT_EXECUTION -> _paymentExecutionContainer
            Container.LOYALTY -> _loyaltyProgrammeContainer
            Container.MESSAGE -> _messageContainer
            Container.INTEGRATIONS -> _integrationsContainer
        }
    }
}
