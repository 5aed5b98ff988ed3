/*
 * Bundles the repositories the data layer needs behind read-only properties, so one object is
 * handed around instead of twenty-seven separate dependencies. DataService passes the same
 * provider to each container and to ScheduledUpdateReceiver, and hands single repositories to the
 * integrations it builds. With no setters, consumers can read a repository but not replace it;
 * whether a getter returns the same instance on each read depends on the implementing class.
 */
package com.melbetix.storyouspay.services

import com.melbetix.contacts.ContactsRepository
import com.melbetix.delivery.common.repositories.DeliveryRepository
import com.melbetix.storyouspay.billOverview.BillsRepository
import com.melbetix.storyouspay.cashflow.CashFlowRepository
import com.melbetix.storyouspay.checkout.CheckoutsRepository
import com.melbetix.storyouspay.contacts.FirebaseAccessRepository
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.features.automatedFeatures.AutomatedFeaturesRepository
import com.melbetix.storyouspay.features.location.LocationRepository
import com.melbetix.storyouspay.features.settings.SettingsRepository
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.menu.MenuRepository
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

/**
 * Mixes repositories from the contacts and delivery modules with ones from this app's own
 * packages, as the imports show.
 */
interface IRepositoryProvider {
    val appState: AppStateRepository
    val auth: AuthRepository
    val automatedFeatures: AutomatedFeaturesRepository
    val billsRepository: BillsRepository
    val cashFlow: CashFlowRepository
    val checkouts: CheckoutsRepository
    val contactsRepository: ContactsRepository
    val desk: DeskRepository
    val person: PersonRepository
    val sessions: SessionsRepository
    val terminal: TerminalRepository
    val location: LocationRepository
    val kitchenPrint: KitchenPrintRepository
    val print: PrintRepository
    val externalApi: ExternalApiRepository
    val externalDevice: ExternalDeviceRepository
    val file: FileRepository
    val menu: MenuRepository
    val update: UpdateRepository
    val activePSC: ActivePSCRepository
    /**
     * Read by DataService to build DeliveryIntegration together with the context.
     */
    val delivery: DeliveryRepository
    val placeInfo: PlaceInfoRepository
    val payment: PaymentRepository
    val settings: SettingsRepository
    /**
     * Read by DataService as the only input to HotelIntegration.
     */
    val deviceConfig: DeviceConfigRepository
    val featureFlags: FeatureFlagRepository
    val firebaseAccessRepository: FirebaseAccessRepository
}
