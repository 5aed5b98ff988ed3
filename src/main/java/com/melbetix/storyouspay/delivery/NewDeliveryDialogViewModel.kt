/*
 * Backs a dialog that collects a customer's name, phone, address, note, delivery type and time,
 * and turns them into a confirmed delivery or takeaway order inside a new payment session
 * container. Contact autocomplete and incoming calls come from a ContactsManager. Each of its
 * calls first authorizes with a Firebase token, and the results reach the UI through LiveData. All
 * coroutines run in the context supplied by CoroutineProviderScope. createDeliveryOrder also
 * switches the app state to ordering mode and saves the typed contact in the background.
 */
package com.melbetix.storyouspay.delivery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.getProvider
import com.melbetix.contacts.Contact
import com.melbetix.contacts.ContactsManager
import com.melbetix.contacts.IncomingCall
import com.melbetix.delivery.common.api.Customer
import com.melbetix.delivery.common.api.DeliveryDateRange
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.api.DeliveryTiming
import com.melbetix.storyouspay.contacts.FirebaseAccessRepository
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.services.containers.PaymentContainer
import java.util.Date
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewDeliveryDialogViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {


    private val coroutineProviderScope: CoroutineProviderScope = CoroutineProviderScope()
    private val deliveryModel = DeliveryOrderObserver(application.getRepProvider(), application.getDataService())

    private val paymentContainer: PaymentContainer = application.getDataService().paymentContainer
    private val appStateRepository: AppStateRepository = application.getRepProvider().appState
    internal val firebaseAccessRepository: FirebaseAccessRepository = application.getRepProvider().firebaseAccessRepository

    var nameSurname: String = ""
    var phoneNo: String = ""
    var street: String = ""
    var city: String = ""
    var note: String = ""
    private val typeDelivery: String = application.getString(com.melbetix.delivery.common.R.string.delivery_type_delivery)
    private val typeTakeaway : String = application.getString(com.melbetix.delivery.common.R.string.delivery_type_takeaway)

    /**
     * Maps the localized label shown in the panel back to the fixed value sent with the order. Any
     * label matching neither resource string falls back to "takeaway".
     */
    private fun convertDeliveryType(type: String): String = when(type){
        typeDelivery -> "delivery"
        typeTakeaway -> "takeaway"
        else -> "takeaway"
    }

    //call model
    var deliveryTime: Date = Date()
        set(value) {
            // The backing field is stored first, then the text is derived from it. postValue lets
            // the setter run from any thread, and the displayed text is the time formatted by
            // DateUtils.HM.
            field = value
            displayedDeliveryTime.postValue(DateUtils.HM.format(value))
        }
    var displayedDeliveryTime = MutableLiveData<String>("")

    //panel
    var deliveryTypes: List<String> = listOf(typeDelivery, typeTakeaway)
    /**
     * Starts on delivery, so street and city count as required until the user picks takeaway.
     */
    var selectedDeliveryType = typeDelivery

    /**
     * Lists the PARAM_ keys of blank required fields, and an empty list means the form is valid.
     * For example, takeaway with name "Ann" and a blank phone gives ["phone"]. Delivery with
     * everything blank gives name, phone, street and city in that order.
     */
    val nonValidFields: List<String>
        get() {
            val ret = ArrayList<String>()
            if (nameSurname.isBlank()) ret.add(PARAM_NAME)
            if (phoneNo.isBlank()) ret.add(PARAM_PHONE)
            if (selectedDeliveryType == typeDelivery) {
                if (street.isBlank()) ret.add(PARAM_STREET)
                if (city.isBlank()) ret.add(PARAM_CITY)
            }
            return ret
        }

    fun createDeliveryOrder() {
        // The address is always built as "street, city", even for takeaway, so blank fields
        // produce ", ".
        val customer = Customer(nameSurname, "$street, $city", null, phoneNo, null)
        // Start and end are the same instant. The range goes into the delivery slot of
        // DeliveryTiming for delivery, and into the other slot for takeaway.
        val range = DeliveryDateRange(deliveryTime, deliveryTime)
        val isDelivery = selectedDeliveryType == typeDelivery
        val order = DeliveryOrder(
            UUID.randomUUID().toString(),
            deliveryTime,
            true,
            convertDeliveryType(selectedDeliveryType),
            null,
            customer,
            null,
            emptyList(),
            "CONFIRMED",
            false,
            false,
            "phone",
            note,
            Date(),
            null,
            DeliveryTiming(
                false,
                if (isDelivery) range else null,
                if (!isDelivery) range else null,
                null, null, null, null
            )
        )

        // The session is created with the order's delivery and provider info converted from the
        // DeliveryOrder built above.
        val container: PSContainer = paymentContainer.createPSC(
            null, null, null,
            order.toDeliveryInfo(),
            order.toOrderProviderInfo(),
            true,
            true
        )
        // The session name is replaced with one generated from the order by DeliveryOrderObserver
        // and then flagged with setSessionNameDirty.
        container.paymentSession.changeName(deliveryModel.generatePSName(order))
        container.setSessionNameDirty()

        // After the session exists, the app is put into ordering mode with the desk map hidden.
        appStateRepository.setCurrentSaleMode(SubSaleFragment.SaleMode.ORDERING)
        appStateRepository.mapOfDesksShown = false

        // Runs last and asynchronously on the io dispatcher, so createDeliveryOrder returns before
        // the contact is stored.
        saveContact()
    }


    fun moveToSale() {
        appStateRepository.setAppContext(NavigationFragment.AppContext.DEFAULT)
    }


//////////////////////////////////////////////////////////////////////////////////////////////////// new Delivery Dialog - methods to use firebase



    val autocompleteContactsLive: LiveData<List<AutocompleteContact>>
    private val contactsManager = ContactsManager(application.getRepProvider().contactsRepository)
    private val contactsLive = MutableLiveData<List<Contact>>(emptyList())
    private var loadContactsJob: Job? = null
    var usedAutocompleteContact : AutocompleteContact? = null

    init {
        // Captured once, so every autocomplete conversion runs on the default dispatcher rather
        // than the caller's thread.
        val context: CoroutineContext = getProvider().default
        // contacts are converted to autocomplete entries on the default dispatcher
        autocompleteContactsLive = contactsLive.switchMap { contacts ->
            liveData(context) { emit(contacts.map { it.toAutocomplete() }) }
        }
    }

    // runs the block on the contacts manager once authorized with the firebase token
    private suspend inline fun <T> callOnAuthorizedManager(crossinline block: suspend (ContactsManager) -> T) =
        contactsManager.callOnAuthorized(
            { firebaseAccessRepository.loadFirebaseToken().token },
            { block(contactsManager) }
        )


    fun loadContacts(telNumber: String) {
        loadContactsJob?.cancel()
        // The previous search is cancelled first, so only the newest number typed can update
        // contactsLive, and a slow older result cannot overwrite it.
        loadContactsJob = launch {
            // Numbers shorter than AUTOCOMPLETE_THRESHOLD_CHARS clear the suggestions without a
            // request. For example, "12" gives an empty list, while "123" queries the manager.
            val contacts = if (telNumber.length < AUTOCOMPLETE_THRESHOLD_CHARS) emptyList<Contact>()
            else withContext(getProvider().io) {
                // A null result from the authorized call becomes an empty list.
                callOnAuthorizedManager { it.getContacts(telNumber) } ?: emptyList()
            }
            // value is assigned rather than posted, which LiveData allows only on the main thread,
            // so this relies on the scope's context being the main thread.
            contactsLive.value = contacts
        }
    }

    private fun saveContact() = launch (getProvider().io){
        // skip saving if the data was selected from autocomplete and not have changed
        if (usedAutocompleteContact?.takeIf {
                it.phoneNumber == phoneNo &&
                    it.name == nameSurname &&
                    it.streetAddress == street &&
                    it.city == city
            } != null) return@launch
        // else save the contact or modify existing one
        callOnAuthorizedManager {
            // The contact is built from the dialog's current fields, with the phone number first.
            it.updateContact(Contact(phoneNo, nameSurname, street, city))

        }
    }


    val incomingCalls = MutableLiveData<List<IncomingCall>>()
    private var loadIncomingCallsJob: Job? = null

    fun loadIncomingCalls() {
        // Unlike loadContacts, a load that is still running is kept, and repeated calls are
        // ignored until it finishes.
        if (loadIncomingCallsJob?.isActive == true) return
        loadIncomingCallsJob = launch {
            incomingCalls.value = withContext(getProvider().io) {
                callOnAuthorizedManager { it.getIncomingCalls() } ?: emptyList()
            }
        }
    }


    /**
     * Every launch in this class, including saveContact and both loaders, runs in this context.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    companion object {
        /**
         * The minimum length of the typed phone number before loadContacts queries the contacts
         * manager.
         */
        const val AUTOCOMPLETE_THRESHOLD_CHARS = 3
        //controlled fields
        const val PARAM_NAME = "name"
        const val PARAM_PHONE = "phone"
        const val PARAM_STREET = "street"
        const val PARAM_CITY = "city"
    }

}
