/*
 * Builds the RecyclerView list of section headers, desks and payment sessions, with desks drawn as
 * list rows in portrait and as grid cells otherwise. updateItems cancels any earlier build and
 * computes a new flat list on a background dispatcher. Back on the main thread it diffs that list
 * against the current one with DiffUtil and swaps it in. One selected id is kept in
 * selectedItemId; it is applied when items are rebuilt and when select is called. delayNotify
 * schedules a later refresh of one item on a main-looper Handler.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.databinding.DeskGridViewItemBinding
import com.melbetix.storyouspay.databinding.DeskListViewItemBinding
import com.melbetix.storyouspay.databinding.DesksRecyclerSectionBinding
import com.melbetix.storyouspay.databinding.PaymentSessionDeskListItemBinding
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.groupBy
import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.utils.PaymentUtils
import com.melbetix.storyouspay.utils.SessionNameComparator
import com.melbetix.storyouspay.utils.Utils
import java.lang.ref.WeakReference
import kotlin.comparisons.nullsFirst
import kotlin.comparisons.nullsLast
import kotlin.comparisons.reverseOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class DesksRecyclerAdapter : RecyclerView.Adapter<CommonDeskRecyclerItemViewHolder<out CommonDeskRecyclerItem>>() {

    /**
     * Listeners default to no-op lambdas so they can be invoked without null checks; onDestroy
     * restores these defaults.
     */
    var resyncClickListener: (deskId: String) -> Unit = {}
    var deskItemClickListener: (deskId: String?) -> Unit = {}
    var sessionItemClickListener: (sessionCode: String) -> Unit = {}
    var sessionItemLongClickListener: (sessionCode: String) -> Unit = {}

    /**
     * Current list; adapter positions index into it, and updateItems replaces it as a whole with a
     * copy.
     */
    private var items: List<CommonDeskRecyclerItem> = emptyList()
    /**
     * Holds either a session code or a desk id, because it is compared against both kinds of item.
     */
    private var selectedItemId: String? = null
    /**
     * Bound to the main looper so delayed notifications run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the newest build may finish: each updateItems cancels this job before starting another.
     */
    private var calculatingItemsJob: Job? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonDeskRecyclerItemViewHolder<out CommonDeskRecyclerItem> =
        when(viewType) {
            TYPE_SESSION -> {
                SessionRecyclerItemViewHolder(this, PaymentSessionDeskListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false))
            }
            TYPE_SECTION -> {
                SectionRecyclerItemViewHolder(this, DesksRecyclerSectionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                // Orientation is read each time a desk holder is created, so list and grid holders
                // follow the current configuration.
                if (Utils.isPortrait(parent.context)) { // List mode
                    DeskRecyclerListItemViewHolder(this, DeskListViewItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false))
                }
                else { // Grid mode
                    DeskRecyclerGridItemViewHolder(this, DeskGridViewItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false))
                }
            }
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CommonDeskRecyclerItemViewHolder<out CommonDeskRecyclerItem>, position: Int) {
        // getOrNull skips positions past the list; each cast relies on getItemViewType having
        // chosen the holder from the same item class.
        items.getOrNull(position)?.let { item ->
            when (holder) {
                is DeskRecyclerListItemViewHolder -> holder.bind(item as DeskRecyclerItem)
                is DeskRecyclerGridItemViewHolder -> holder.bind(item as DeskRecyclerItem)
                is SectionRecyclerItemViewHolder -> holder.bind(item as SectionRecyclerItem)
                is SessionRecyclerItemViewHolder -> holder.bind(item as SessionRecyclerItem)
            }
        }
    }

    /**
     * Any item that is neither a session nor a section, including a missing one, is treated as a
     * desk.
     */
    override fun getItemViewType(position: Int): Int =
        when (items.getOrNull(position)) {
            is SessionRecyclerItem -> TYPE_SESSION
            is SectionRecyclerItem -> TYPE_SECTION
            else -> TYPE_DESK
        }

    fun updateItems(
        context: Context,
        desks: List<Desk>,
        sessions: List<PSContainer>,
        allSections: List<Section>,
        selectedSections: List<Section>
    ) {
        calculatingItemsJob?.cancel()
        calculatingItemsJob = MainScope().launch {
            // Read on the main thread before switching, then passed down so the whole build uses
            // one orientation.
            val isPortrait = Utils.isPortrait(context)
            val newItems = withContext(Dispatchers.Default) {

            val selectedSectionsIds = selectedSections.map { it.id }.toSet()
            // Desk.noDesk is added at the front when absent, so sessions grouped under it get a
            // desk row ahead of the other desks of its section.
            val allDesks = if (desks.contains(Desk.noDesk)) desks else desks.toMutableList().also {
                it.add(0, Desk.noDesk) }

            // Looked up by deskId below; a desk with no entry gets an empty session list.
            val deskSessions = sessions.groupBy(allDesks)

            val recyclerItems = mutableListOf<CommonDeskRecyclerItem>()
            // Order is section header (when toRecyclerItem returns one), then each desk of that
            // section followed by its sessions. Desks whose sectionId matches no section are left
            // out.
            allSections.forEach { section ->
                val sectionRecyclerItems = listOfNotNull(section.toRecyclerItem(isPortrait))
                val sectionRecyclerItemsDesks =
                    allDesks.filter { section.id == it.sectionId }
                        .fold(mutableListOf<CommonDeskRecyclerItem>()) {
                                acc,
                                desk ->
                            ensureActive()
                            // If no sections are selected, show all
                            val sessionsDisplayed =
                                selectedSectionsIds.isEmpty() || desk.sectionId in selectedSectionsIds || desk == Desk.noDesk
                            acc.apply {
                                addAll(
                                    getDeskWithSessions(
                                        desk,
                                        deskSessions[desk.deskId] ?: listOf(),
                                        sessionsDisplayed,
                                        context,
                                        isPortrait
                                    )
                                )
                            }
                        }

                recyclerItems.addAll(sectionRecyclerItems + sectionRecyclerItemsDesks)
            }
            recyclerItems
        }
            // The diff is computed on the main thread against the list currently shown. items is
            // swapped before dispatchUpdatesTo, so the notified positions already refer to the new
            // list.
            synchronized(items) {
                val diffResult =
                    DiffUtil.calculateDiff(DeskDiffCallback(items, newItems))
                items = newItems.toList()
                diffResult.dispatchUpdatesTo(this@DesksRecyclerAdapter)
            }
        }
    }

    /**
     * Returns the desk item, if any, followed by its sessions in sessionComparator order.
     */
    private suspend fun getDeskWithSessions(
        desk: Desk,
        sessions: List<PSContainer>,
        sessionsDisplayed: Boolean,
        context: Context,
        isPortrait: Boolean
    ): List<CommonDeskRecyclerItem> = coroutineScope {
        // noDesk, and desks outside the selected sections, are shown in landscape only.
        val displayTypeDesk =
            if (desk != Desk.noDesk && sessionsDisplayed)
                ItemDisplayType.ALWAYS else ItemDisplayType.LANDSCAPE_ONLY

        val sessionRecyclerItems = sessions
            .sortedWith(sessionComparator)
            .mapNotNull {
                ensureActive()
                // Sessions for which toRecyclerItem returns null are dropped. The rest take their
                // selection from selectedItemId, because every item here is newly built.
                it.toRecyclerItem(context, sessionsDisplayed, isPortrait)
                    ?.also {
                        it.selected = it.sessionCode == selectedItemId
                    } }

        // The price is the cumulative price of all the desk's sessions, or an empty string when it
        // has none.
        val deskItems = listOfNotNull(
            desk.toRecyclerItem(
                sessions.takeIf { it.isNotEmpty() }
                    ?.let { PaymentUtils.getCumulativePrice(it).formattedPrice() } ?: "",
                displayTypeDesk,
                isPortrait,
                sessionRecyclerItems.map{ it.inactivity }
            )?.also {
                // The desk item is rebuilt too, so its selection is restored from selectedItemId.
                it.selected = selectedItemId != null && (it as? DeskRecyclerItem)?.deskId == selectedItemId
            }
        )

        (deskItems + sessionRecyclerItems)
    }

    /**
     * Returns -1 when no session item has this code.
     */
    fun getSessionPosition(sessionCode: String?): Int =
        items.indexOfFirst {
            it is SessionRecyclerItem && it.sessionCode == sessionCode
        }

    /**
     * Replaces every listener with a no-op, dropping the references to the caller's lambdas.
     */
    fun onDestroy() {
        resyncClickListener = {}
        deskItemClickListener = {}
        sessionItemClickListener = {}
        sessionItemLongClickListener = {}
    }

    /**
     * Call notifyItemChanged() for given id
     */
    fun notifyItemChanged(id: String) {
        notifyItemChanged(items.indexOfFirst { id == it.id })
    }

    fun delayNotify(item: CommonDeskRecyclerItem, delay: Long) {
        // Any refresh still pending for this item is removed first, so repeated calls leave only
        // the last delay in effect.
        item.notifyRunnable?.let {
            handler.removeCallbacks(it)
        }
        // The adapter is held through a WeakReference, so the queued runnable does not keep it
        // strongly reachable.
        NotifyRunnable(WeakReference(this), item.id).apply {
            handler.postDelayed(this, delay)
            item.notifyRunnable = this
        }
    }

    /**
     * Send select request to adapter
     */
    fun selectSession(sessionCode: String?): Boolean =
        select(sessionCode) { (it as? SessionRecyclerItem)?.sessionCode == sessionCode }

    /**
     * Send select request to adapter
     */
    fun selectDesk(deskId: String?): Boolean =
        select(deskId) { (it as? DeskRecyclerItem)?.deskId == deskId }

    /**
     * Returns true when the id is already selected, when deselecting, or when a matching item is
     * found. Example: selectSession("S1") with no S1 in items clears the old selection, stores
     * "S1" and returns false; the next updateItems marks S1 selected.
     */
    private fun select(itemId: String?, matchItem: (CommonDeskRecyclerItem) -> Boolean): Boolean {
        if (selectedItemId == itemId) return true

        // The id is stored before matching. If no item matches yet, it is applied on a later
        // updateItems.
        selectedItemId = itemId
        // Deselect
        items.indexOfFirst { it.selected }.takeIf{ it>=0 }?.also {
            items[it].selected = false
            notifyItemChanged(it)
        }

        if (itemId == null) return true

        // Select
        items.indexOfFirst { matchItem(it) }.takeIf{ it>=0 }?.also {
            items[it].selected = true
            notifyItemChanged(it)
        } ?: run {
            return false
        }
        return true
    }

    /**
     * View types returned by getItemViewType and handled in onCreateViewHolder.
     */
    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_DESK = 1
        const val TYPE_SESSION = 2

        // Create fake session name, real one can be null in some cases
        private fun PaymentSession.sessionNameForSort(): String? =
            sessionName ?: takeUnless { isFastOrder }
                ?.run { deskCode ?: "" }

        /**
         * Example: an unnamed fast order sorts before named sessions. Two sessions with equal
         * names put the newer createdAt first, and a null createdAt goes last.
         */
        val sessionComparator: Comparator<PSContainer> by lazy {
            // Session names ascending, then creation time descending
            compareBy<PSContainer, String?>(nullsFirst(SessionNameComparator())) {
                it.paymentSession.sessionNameForSort()
            }.thenBy(nullsLast(reverseOrder())) { it.paymentSession.createdAt }
        }
    }
}
