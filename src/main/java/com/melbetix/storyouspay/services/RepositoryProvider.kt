/*
 * Builds the app's repositories and hands them out from one object. It wires each one to the
 * SPCProvider preference containers, the Android Context, API clients from ApiProvider, or the
 * Koin container. The init block builds eight repositories when the object is constructed, three
 * are delegated to Koin's inject(), and the rest are built by lazy on first read. Several
 * repositories are given the same containers, such as activeAuth, deviceConfig and
 * connectionSettings, so they share that stored state. Koin and ApiProvider.instance must be ready
 * before construction, because init calls get() and reads ApiProvider.
 */
package com.melbetix.storyouspay.services

import android.content.Context
import com.melbetix.contacts.ContactsRepository
import com.melbetix.delivery.common.api.DeliveryService
import com.melbetix.delivery.common.db.DeliveryDatabase
import com.melbetix.delivery.common.repositories.DeliveryRepository
import com.melbetix.deskapi.api.DeskApi
import com.melbetix.deskapi.db.DeskDatabase
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.billOverview.BillsRepository
import com.melbetix.storyouspay.cashflow.CashFlowRepository
import com.melbetix.storyouspay.checkout.CheckoutDatabase
import com.melbetix.storyouspay.checkout.CheckoutsRepository
import com.melbetix.storyouspay.contacts.FirebaseAccessRepository
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.features.automatedFeatures.AutomatedFeaturesRepository
import com.melbetix.storyouspay.features.location.LocationRepository
import com.melbetix.storyouspay.features.settings.SettingsRepository
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.paymentSessions.SessionsDatabase
import com.melbetix.storyouspay.paymentSessions.SessionsRepository
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.ExternalApiRepository
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import com.melbetix.storyouspay.repositories.FeatureFlagRepository
import com.melbetix.storyouspay.repositories.FileRepository
import com.melbetix.storyouspay.repositories.KitchenPrintRepository
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.repositories.PersonRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.repositories.TerminalRepository
import com.melbetix.storyouspay.sharedPreferences.SPCProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class RepositoryProvider(
    val context: Context,
    private val spcProvider: SPCProvider
) : IRepositoryProvider,
    KoinComponent {

    /**
     * Assigned in init from Koin with get(), so a missing Koin definition makes construction of
     * the whole provider fail, not a later read.
     */
    override val appState: AppStateRepository

    override val auth: AuthRepository

    override val deviceConfig: DeviceConfigRepository

    override val placeInfo: PlaceInfoRepository

    override val menu: MenuRepository

    override val desk: DeskRepository

    override val person: PersonRepository

    /**
     * Only created on the first read of sessions. Kotlin's default lazy is synchronized, so
     * concurrent first reads still produce one instance.
     */
    override val sessions: SessionsRepository by lazy {
        SessionsRepository(SessionsDatabase(context))
    }

    override val checkouts: CheckoutsRepository by lazy {
        CheckoutsRepository(CheckoutDatabase(context))
    }

    override val payment: PaymentRepository

    override val file: FileRepository by lazy {
        FileRepository()
    }

    /**
     * The DeliveryService client is requested from ApiProvider on first read, so ApiProvider only
     * has to be ready by then for this property.
     */
    override val delivery: DeliveryRepository by lazy {
        DeliveryRepository(
            ApiProvider.instance.get(DeliveryService::class),
            DeliveryDatabase(context).deliveryDao()
        )
    }

    override val print: PrintRepository by lazy {
        PrintRepository(spcProvider.default, spcProvider.billIdentification)
    }

    override val kitchenPrint: KitchenPrintRepository by lazy {
        KitchenPrintRepository(spcProvider.default)
    }

    override val featureFlags: FeatureFlagRepository by lazy {
        FeatureFlagRepository(spcProvider.featureFlagging)
    }

    override val settings: SettingsRepository by lazy {
        SettingsRepository(spcProvider.currency)
    }

    override val automatedFeatures: AutomatedFeaturesRepository by lazy {
        AutomatedFeaturesRepository()
    }

    /**
     * inject() defers the Koin lookup until the first read, so a missing definition fails there
     * instead of at construction.
     */
    override val billsRepository: BillsRepository by inject()

    override val externalDevice: ExternalDeviceRepository by inject()

    override val location: LocationRepository by inject()

    override val activePSC: ActivePSCRepository by lazy {
        ActivePSCRepository()
    }

    override val update: UpdateRepository by lazy {
        UpdateRepository()
    }

    override val terminal: TerminalRepository by lazy {
        TerminalRepository()
    }

    override val cashFlow: CashFlowRepository by lazy {
        CashFlowRepository(spcProvider.closureState)
    }

    override val externalApi: ExternalApiRepository by lazy {
        ExternalApiRepository()
    }

    override val contactsRepository: ContactsRepository by lazy {
        ContactsRepository()
    }

    override val firebaseAccessRepository: FirebaseAccessRepository by lazy {
        FirebaseAccessRepository()
    }

    init {
        appState = get()
        // Receives activeAuth and deviceConfig, the same containers handed to
        // DeviceConfigRepository and, for activeAuth, PlaceInfoRepository, so all of them see one
        // stored state.
        auth = AuthRepository(
            spcProvider.activeAuth,
            spcProvider.loggedUsersSecure,
            spcProvider.auth,
            spcProvider.connectionSettings,
            spcProvider.deviceConfig
        )
        deviceConfig = DeviceConfigRepository(
            spcProvider.deviceConfig,
            spcProvider.deviceId,
            spcProvider.connectionSettings,
            spcProvider.activeAuth,
            context
        )
        placeInfo = PlaceInfoRepository(spcProvider.activeAuth)
        menu = MenuRepository(context)
        // Unlike delivery, this asks ApiProvider for its client during construction, not on first
        // read.
        desk = DeskRepository(ApiProvider.instance.get(DeskApi::class), DeskDatabase(context))
        // The second argument comes from another Koin get(), resolved at construction by the
        // parameter type PersonRepository expects.
        person = PersonRepository(spcProvider.auth, get())
        // Must stay after the menu assignment because it passes the already built menu repository.
        // A val read in init before it is assigned is rejected by Kotlin.
        payment =
            PaymentRepository(
                sharedPreferences = spcProvider.paymentProgress,
                menuRepository = menu
            )
    }
}
