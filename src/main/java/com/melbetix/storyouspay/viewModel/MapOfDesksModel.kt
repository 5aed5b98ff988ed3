/*
 * Backs the map-of-desks screen by merging desks, maps, payment session containers and the chosen
 * map id into one debounced MapOfDesksState. It turns table clicks into creating a payment
 * session, selecting one, or raising dialog flags. Flags set in onTableClicked or dispatch are
 * followed by notifyDataSetChange, and the fragment reads each flag once through the should...
 * methods, which reset it. A periodic trigger refreshes the view while an active payment session
 * container exists. Its observer is attached in onCreateFragment and removed in onDestroyFragment,
 * so those calls must come in pairs.
 */
package com.melbetix.storyouspay.viewModel

import android.os.Bundle
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.melbetix.commonutils.extensions.debounce
import com.melbetix.commonutils.extensions.getDistinct
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.desks.MapOfDesksState
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.groupBy
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.fragments.MapOfDesksFragment
import com.melbetix.storyouspay.model.BillSyncHandler
import com.melbetix.storyouspay.model.map.Map
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.services.containers.OfflineContainer
import com.melbetix.storyouspay.utils.PeriodicTriggerRunnable
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.events.ViewModelEvent

class MapOfDesksModel(parent: BaseViewModel<*>) : DeskHandlerCommonModel<MapOfDesksFragment>(parent), PeriodicTriggerRunnable.OnRunnableTriggeredListener, FeaturesProvider by DefaultFeaturesProvider(parent.getContext()) {

    /**
     * Starts from the last persisted section, which may match no map; getCurrentMap then falls
     * back to the first map.
     */
    val currentMapId: MutableLiveData<String?>
    private var mOpenNewDeliveryDialog = false
    var psSelectModel: PaymentSessionSelectDialogModel? = null
        private set
    private val mInactivityUpdateRunnable = PeriodicTriggerRunnable(INACTIVITY_UPDATE_FREQ, this)
    /**
     * Holds a flag and the desk the dialog is for; shouldOpenPersonCountDialog clears it after
     * each read.
     */
    private var mOpenPersonCountDialog = Pair<Boolean, Desk?>(false, null)
    // periodic refresh runs only while there is an active payment session container
    private val mPSContainerObserver: Observer<PSContainer?> = Observer { psContainer: PSContainer? ->
        if (psContainer == null) {
            mInactivityUpdateRunnable.stop()
        } else {
            mInactivityUpdateRunnable.start()
        }
    }
    val combinedStateLive: LiveData<MapOfDesksState>

    init {
        currentMapId = MutableLiveData(getSPCProvider(mContext).lastSectionSelected.getLastSelectedSection())
        val combinedMapOfDesksState = MediatorLiveData<MapOfDesksState>()
        // Each of the four source callbacks captures and copies this same snapshot, changing only
        // its own fields. An update from one source therefore keeps the data set by the others.
        var mapOfDesksState = MapOfDesksState(emptyMap(), emptyList(), null)
        combinedMapOfDesksState.value = mapOfDesksState
        val desksLive = repos.desk.desksLive
        // A desks change only recomputes currentMap; the container grouping is rebuilt only when
        // containers emit.
        combinedMapOfDesksState.addSource(desksLive.getDistinct()) {
            mapOfDesksState = mapOfDesksState.copy(currentMap = getCurrentMap())
            combinedMapOfDesksState.setValue(mapOfDesksState)
        }
        combinedMapOfDesksState.addSource(repos.desk.mapsLive.getDistinct()) { maps: List<Map>? ->
            mapOfDesksState = mapOfDesksState.copy(maps = maps!!, currentMap = getCurrentMap())
            combinedMapOfDesksState.setValue(mapOfDesksState)
        }
        combinedMapOfDesksState.addSource(dataService.paymentContainer.containersLive) { psContainers: List<PSContainer>? ->
            for (psContainer in psContainers!!) {
                // Every emitted container gets its sync event set to DONE before the grouping is
                // rebuilt.
                BillSyncHandler.INSTANCE.setEventType(psContainer.paymentSessionCode, OfflineContainer.SynchronizationEventType.DONE, true)
            }
            // Groups the containers by desk using the current desks snapshot; onTableClicked looks
            // them up by deskId.
            mapOfDesksState = mapOfDesksState.copy(containers = psContainers.groupBy(repos.desk.desks))
            combinedMapOfDesksState.setValue(mapOfDesksState)
        }
        combinedMapOfDesksState.addSource(currentMapId.getDistinct()) {
            mapOfDesksState = mapOfDesksState.copy(currentMap = getCurrentMap())
            combinedMapOfDesksState.setValue(mapOfDesksState)
        }
        // Debounced by 200 ms, so a burst of source updates yields one emission, and a value read
        // right after a change may still be the older one.
        combinedStateLive = combinedMapOfDesksState.debounce(MAP_STATE_DEBOUNCE)
    }

    fun getCurrentMap(): Map? {
        val maps = repos.desk.mapsLive.getValue()
        // For example, with maps [A, B], an id of "B" gives B and an unknown id gives A. A null
        // list gives null, and so does an empty one.
        return if (maps == null) null else maps.firstOrNull{it.mapId == currentMapId.getValue()}?: maps.firstOrNull()
    }

    override fun dispatch(e: ViewModelEvent): Boolean {
        val type = e.type
        // Returns true for the three handled event types; any other type is handed to the parent's
        // dispatch.
        return when (type) {
            "openNewDeliveryDialog" -> {
                mOpenNewDeliveryDialog = true
                notifyDataSetChange()
                true
            }
            "selectPsFromDialog" -> {
                onPsSelected(e.getData<Any>(0) as PSContainer?)
                true
            }
            "closePsSelectDialog" -> {
                closePsSelect()
                true
            }
            else -> super.dispatch(e)
        }
    }

    override fun onCreateFragment(savedInstanceState: Bundle?) {
        super.onCreateFragment(savedInstanceState)
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // onDestroyFragment removes it.
        repos.activePSC.activePSC.observeForever(mPSContainerObserver)
    }

    override fun onDestroyFragment() {
        super.onDestroyFragment()
        repos.activePSC.activePSC.removeObserver(mPSContainerObserver)
        // Removing the observer does not deliver null, so the trigger is stopped here directly.
        mInactivityUpdateRunnable.stop()
    }

    fun onSectionClicked(mapId: String?) {
        // A null id is ignored and keeps the map already shown.
        if (mapId != null) currentMapId.setValue(mapId)
    }

    private fun onPsSelected(psContainer: PSContainer?) {
        setActivePsc(psContainer)
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "PaymentSession selected " + psContainer!!.paymentSessionCode)
    }

    private fun closePsSelect() {
        removeChild(psSelectModel)
        psSelectModel = null
        notifyDataSetChange()
    }

    fun onTableClicked(deskId: String?, longClicked: Boolean) {
        if (deskId == null) {
            return
        }
        val state = combinedStateLive.value
        // A desk with no containers, or a state that is not yet set, yields an empty list.
        val paymentSessionContainers = state?.containers?.get(deskId)?: listOf()
        var desk: Desk? = null
        // desk stays null when no desk has this id; it is then logged as FAST ORDER and passed on
        // as null.
        for (d in repos.desk.desks) {
            if (d.deskId == deskId) {
                desk = d
                break
            }
        }
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, String.format("Map of tables desk%s: %s", if (longClicked) " LONG" else "", if (desk != null) desk.code + " - " + desk.name else "FAST ORDER"))
        // With 0 containers, a long click asks for the new delivery dialog. A short click asks for
        // the person count dialog when required, otherwise it creates a session at once and
        // returns without a refresh, since no flag changed. With 1 container, a long click opens
        // the selection dialog and a short click selects it directly. Two or more containers
        // always open the selection dialog.
        when(paymentSessionContainers.size) {
            0 -> {
                if (longClicked) mOpenNewDeliveryDialog = true else {
                    if (isRequiredNumberOfPerson()) mOpenPersonCountDialog = Pair(true, desk) else {
                        sendCreatePsRequest(desk, null)
                        return
                    }
                }
                notifyDataSetChange()
            }
            1 -> if (longClicked) {
                psSelectModel = PaymentSessionSelectDialogModel(this, paymentSessionContainers, desk)
                notifyDataSetChange()
            } else {
                onPsSelected(paymentSessionContainers[0])
            }
            else -> {
                psSelectModel = PaymentSessionSelectDialogModel(this, paymentSessionContainers, desk)
                notifyDataSetChange()
            }
        }
    }

    /**
     * The flag is read and reset in one call, so the dialog opens once per request.
     */
    fun shouldOpenPersonCountDialog(): Pair<Boolean, Desk?> {
        val result: Pair<Boolean, Desk?> = mOpenPersonCountDialog
        mOpenPersonCountDialog = Pair(false, null)
        return result
    }

    fun shouldOpenNewDeliveryDialog(): Boolean {
        // Read-and-reset in the same way as shouldOpenPersonCountDialog.
        val result: Boolean = mOpenNewDeliveryDialog
        mOpenNewDeliveryDialog = false
        return result
    }

    fun sendCreatePsRequest(desk: Desk?, personCount: Int?) {
        paymentContainer.createPSC(desk, personCount)
    }

    override fun onRunnableTriggered() { // update states because inactivity is a function of time
        notifyDataSetChange()
    }

    companion object {
        private const val MAP_STATE_DEBOUNCE: Long = 200
        private const val INACTIVITY_UPDATE_FREQ: Long = 30 * 1000 // 30 seconds
        @JvmField
        val NO_DESK_ID = Desk.noDesk.deskId
    }
}
