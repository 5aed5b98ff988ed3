/*
 * Builds the deliveries screen from a parent fragment and two child fragments that share the
 * parent's selectedOrderId. The list and the detail both observe the repository's ordersLive. A
 * tap in the list writes the selection, and the detail redraws from it. Detail buttons run
 * DeliveryModel or print actions with a loading overlay, and DeliveryAdapter backs every list on
 * the screen. Both children reach the selection by casting requireParentFragment(), so they must
 * be hosted inside DeliveryFragment.
 */
package com.melbetix.delivery.common

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.widgets.LoadingButton
import com.melbetix.delivery.common.api.DeliveryDateRange
import com.melbetix.delivery.common.api.DeliveryItem
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.databinding.DeliveryDetailDateBinding
import com.melbetix.delivery.common.databinding.FragmentDeliveryBinding
import com.melbetix.delivery.common.databinding.FragmentDeliveryDetailBinding
import com.melbetix.delivery.common.databinding.FragmentDeliveryListBinding
import com.melbetix.delivery.common.databinding.ListItemDeliveryAdditionBinding
import com.melbetix.delivery.common.databinding.ListItemDeliveryBinding
import com.melbetix.delivery.common.databinding.ListItemDeliveryDetailBinding
import com.melbetix.delivery.common.repositories.DeliveryException
import kotlinx.coroutines.launch
import java.math.BigDecimal
import timber.log.Timber

/**
 * Read from the configuration on every access, so an unconfigured repository throws
 * ConfigurationInvalidException when a child's view is created, not at class load.
 */
private val repository get() = DeliveryConfiguration.deliveryRepository
    ?: throw ConfigurationInvalidException("Delivery repository is not configured")

/**
 * Without a configured formatter the bare number is shown, e.g. 12.50 gives "12.50".
 */
private fun priceText(price: BigDecimal) = DeliveryConfiguration.formatter?.formatPrice(price) ?: price.toPlainString()

/** Items and their additions, less the discount. */
private val DeliveryOrder.total: BigDecimal
    get() = items.sumOf { item ->
        (item.unitPriceWithVat + item.additions.orEmpty().sumOf { it.unitPriceWithVat * it.countPerMainItem.toBigDecimal() }) *
            item.count.toBigDecimal()
    } - (discountWithVat ?: BigDecimal.ZERO)

/**
 * The deliveries screen: the settings bar (when [DeliveryConfiguration.showSettingsBar]), the app's
 * action button, the stored orders and the detail of the picked one.
 */
class DeliveryFragment : Fragment() {

    /** The order picked in the list, shown by the detail. */
    val selectedOrderId = MutableLiveData<String?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDeliveryBinding.inflate(inflater, container, false)
        // Reads the flag once per view creation, so a later change shows only when the view is
        // recreated.
        binding.fragmentDeliverySettings.isVisible = DeliveryConfiguration.showSettingsBar
        // The configured callback gets the stub and the child fragment manager to put the app's
        // own button in place. With no callback, or a null viewStub, the stub stays empty.
        binding.fragmentDeliveryButton.viewStub?.let { DeliveryConfiguration.onCreateActionButton?.invoke(it, childFragmentManager) }
        return binding.root
    }
}

/** The stored orders; a tapped one is picked for the detail. */
class DeliveryListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDeliveryListBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if this fragment is not a child of DeliveryFragment. The same LiveData
        // instance is observed by the detail.
        val selected = (requireParentFragment() as DeliveryFragment).selectedOrderId
        val texts = ContextStringResProvider(view.context)
        val adapter = DeliveryAdapter<DeliveryOrder, ListItemDeliveryBinding>(ListItemDeliveryBinding::inflate) { row, order ->
            row.textItemDeliveryCustomer.text = order.customer.name
            // Orders without a delivery address, e.g. those tied to a desk, show the desk name
            // instead.
            row.textItemDeliveryAddress.text = order.customer.deliveryAddress ?: order.desk?.deskName
            row.textItemDeliveryType.text = order.getDeliveryTypeTranslation(texts)
            row.info.text = DeliveryModel.getOrderInfo(order.provider) { id, arg -> getString(id, arg) }
            // Falls back to the customer's deliveryTime as a one-moment range. An ASAP timing
            // yields a label with a null range, which leaves the time-to text empty.
            val time = order.getImportantTimingTranslation(texts)
                ?: order.deliveryTime?.let { getString(R.string.delivery_time_customer) to DeliveryDateRange(it, it) }
            row.textItemDeliveryTimeFrom.text = time?.first
            // E.g. a range of 12:00 to 12:00 becomes the "at" text followed by 12:00.
            row.textItemDeliveryTimeTo.text = time?.second?.getTranslation(texts)?.join()
            // Example: unit 100 plus one addition at 10 with countPerMainItem 2 gives 120. Times
            // count 3 gives 360, and less a discount of 20 gives 340.
            row.textItemDeliveryPrice.text = priceText(order.total)
            // The highlight depends on the selection, not on the items, so it is refreshed only by
            // the selection observer below.
            row.root.setBackgroundColor(if (order.orderId == selected.value) Color.LTGRAY else Color.TRANSPARENT)
            // Setting the value also makes the detail fragment show this order.
            row.root.setOnClickListener { selected.value = order.orderId }
        }
        view.findViewById<RecyclerView>(R.id.list_deliveries).adapter = adapter
        // The adapter's items setter redraws the whole list.
        repository.ordersLive.observe(viewLifecycleOwner) { adapter.items = it }
        // Rebinds every row so that the previous highlight is cleared and the new one drawn.
        selected.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
    }
}

/** The picked order with the buttons its state and the configuration allow. */
class DeliveryDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that may run without a view checks it
     * for null.
     */
    private var binding: FragmentDeliveryDetailBinding? = null
    /**
     * Last list emitted by ordersLive. It is used to resolve the selection both in observers and
     * at click time.
     */
    private var orders = emptyList<DeliveryOrder>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDeliveryDetailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Sets up adapters and buttons once per view, then lets the two observers call show() whenever
     * the orders or the selection change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null here because onCreateView always sets it before onViewCreated runs.
        val binding = binding!!
        val selected = (requireParentFragment() as DeliveryFragment).selectedOrderId
        binding.orderItems.adapter = DeliveryAdapter<DeliveryItem, ListItemDeliveryDetailBinding>(ListItemDeliveryDetailBinding::inflate) { row, item ->
            row.countSquare.root.findViewById<TextView>(R.id.value).text = DeliveryConfiguration.formatter?.formatCount(item.count)
            row.countSquare.root.findViewById<TextView>(R.id.type).text = item.measure
            row.priceSquare.root.findViewById<TextView>(R.id.value).text =
                DeliveryConfiguration.formatter?.formatPriceWithoutCurrency(item.unitPriceWithVat * item.count.toBigDecimal())
            row.priceSquare.root.findViewById<TextView>(R.id.type).text = DeliveryConfiguration.formatter?.defaultCurrency(row.root.context)
            row.itemTitle.text = item.title
            row.itemNote.text = item.note
            row.itemNote.isVisible = !item.note.isNullOrEmpty()
            // A recycled row still holds the addition views of its previous item, so they are
            // removed before new ones are added.
            row.subitems.removeAllViews()
            item.additions.orEmpty().forEach { addition ->
                ListItemDeliveryAdditionBinding.inflate(layoutInflater, row.subitems, true).apply {
                    title.text = addition.title
                    // Price per one main item, e.g. 10 × 2 gives 20. It is not multiplied by the
                    // item's count.
                    price.text = priceText(addition.unitPriceWithVat * addition.countPerMainItem.toBigDecimal())
                }
            }
        }
        binding.meta.deliveryDates.adapter = DeliveryAdapter<Pair<String, String>, DeliveryDetailDateBinding>(DeliveryDetailDateBinding::inflate) { row, date ->
            row.estimatedPickupLabel.text = date.first
            row.estimatedPickupValue.text = date.second
        }
        with(binding.buttons) {
            // Accept and cancel share the confirm error text. Every button's action gets the order
            // that was current at the moment of the click.
            buttonAccept.onClick(R.string.delivery_confirm_error_other) { DeliveryConfiguration.deliveryModel.confirm(it) }
            buttonCancel.onClick(R.string.delivery_confirm_error_other) { DeliveryConfiguration.deliveryModel.decline(it) }
            buttonDispatch.onClick(R.string.delivery_dispatch_error_other) { DeliveryConfiguration.deliveryModel.dispatch(it) }
            buttonPrintBill.onClick(R.string.print_delivery_copy_failed) { DeliveryConfiguration.printBillBy(it.orderId) }
        }
        // A selection that no longer matches any stored order makes show() receive null and
        // display the empty state.
        repository.ordersLive.observe(viewLifecycleOwner) { orders = it; show(orders.find { o -> o.orderId == selected.value }) }
        selected.observe(viewLifecycleOwner) { id -> show(orders.find { it.orderId == id }) }
    }

    /**
     * Looks the selection up again at click time, so a click acts on the order selected then and
     * not the one selected when the listener was set.
     */
    private fun current() = orders.find { it.orderId == (requireParentFragment() as DeliveryFragment).selectedOrderId.value }

    /** Runs [action] on the shown order; a failure is told with [failedText] (a conflict of states as such). */
    private fun LoadingButton.onClick(failedText: Int, action: suspend (DeliveryOrder) -> Unit) = setOnClickListener {
        // With nothing selected, or the selected order gone, the click does nothing and no overlay
        // is shown.
        val order = current() ?: return@setOnClickListener
        showOverlay(true)
        // Runs in the view's lifecycle scope, so the work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any failure, DeliveryException or not, is logged and told with a toast instead of
            // being thrown.
            runCatching { action(order) }.exceptionOrNull()?.let { e ->
                Timber.w(e, "Delivery order ${order.orderId}")
                // Only a DeliveryException whose error code is 409 is reported as a state
                // conflict. Every other failure gets failedText.
                val conflict = (e as? DeliveryException)?.error?.code == 409
                Toast.makeText(requireContext(), if (conflict) R.string.delivery_confirm_error_conflict else failedText, Toast.LENGTH_LONG).show()
            }
            // Reached after both success and failure, so the overlay never stays on after a
            // finished action.
            showOverlay(false)
        }
    }

    private fun show(order: DeliveryOrder?) {
        // Observers can fire after the binding has been cleared, and then nothing is drawn.
        val binding = binding ?: return
        binding.detail.isVisible = order != null
        binding.noDetail.isVisible = order == null
        // Cancel is offered for new and confirmed orders. Dispatch is offered only once an order
        // is confirmed.
        val open = order?.state == DeliveryOrder.STATE_NEW || order?.state == DeliveryOrder.STATE_CONFIRMED
        with(binding.buttons) {
            buttonAccept.isVisible = order != null && DeliveryConfiguration.acceptEnabled(order)
            buttonCancel.isVisible = open
            buttonDispatch.isVisible = order?.state == DeliveryOrder.STATE_CONFIRMED
            // A configured dispatchDisabledReason keeps the button visible but disabled for every
            // order.
            buttonDispatch.isEnabled = order != null && DeliveryConfiguration.dispatchEnabled(order) &&
                DeliveryConfiguration.dispatchDisabledReason == null
            buttonPrintBill.isVisible = order != null && DeliveryConfiguration.printBillVisible(order)
            buttonPrintBill.isEnabled = order != null && DeliveryConfiguration.printBillEnabled(order)
        }
        binding.warning.text = DeliveryConfiguration.dispatchDisabledReason
        // The warning text is always set, but it is shown only when the dispatch button is visible
        // and a reason exists.
        binding.warning.isVisible = binding.buttons.buttonDispatch.isVisible && DeliveryConfiguration.dispatchDisabledReason != null
        // The fields below are filled only for a real order. With null, only visibility has
        // changed.
        order ?: return
        val texts = ContextStringResProvider(requireContext())
        binding.info.text = DeliveryModel.getOrderInfo(order.provider) { id, arg -> getString(id, arg) }
        with(binding.meta) {
            orderNumber.text = order.orderId
            customerDetailName.text = order.customer.name
            customerDetailAddress.text = order.customer.deliveryAddress ?: order.desk?.deskName
            customerDetailPhone.text = order.customer.phoneNumber
            deliveryPaymentType.setText(if (order.alreadyPaid) R.string.delivery_already_paid else R.string.delivery_pay_on_delivery)
            deliveryTips.text = order.tipWithVat?.let { priceText(it) }
            // signum() treats 0.00 and 0 alike as zero, so a null or zero tip hides the group.
            deliveryTipsGroup.isVisible = order.tipWithVat?.signum()?.let { it != 0 } == true
            deliveryDiscount.text = order.discountWithVat?.let { priceText(it) }
            deliveryDiscountGroup.isVisible = order.discountWithVat?.signum()?.let { it != 0 } == true
            orderNote.text = order.note
            orderNote.isVisible = !order.note.isNullOrEmpty()
            orderNoteHeader.isVisible = orderNote.isVisible
            val timing = order.timing
            // An ASAP entry, if any, comes first with an empty value. Then comes each timing whose
            // range translates, so null ranges are dropped. E.g. a requested delivery range of
            // 12:00 to 12:30 gives its label with "12:00" joined to the "till" text and 12:30.
            @Suppress("UNCHECKED_CAST")
            (deliveryDates.adapter as DeliveryAdapter<Pair<String, String>, *>).items = listOfNotNull(
                timing?.asSoonAsPossible?.takeIf { it }?.let { getString(R.string.delivery_time_asap) to "" }
            ) + listOf(
                R.string.delivery_time_requested_delivery to timing?.requestedDeliveryTime,
                R.string.delivery_time_requested_pickup to timing?.requestedPickupTime,
                R.string.delivery_time_estimated_delivery to timing?.estimatedDeliveryTime,
                R.string.delivery_time_estimated_pickup to timing?.estimatedPickupTime,
                R.string.delivery_time_meal_ready to timing?.estimatedMealReadyTime?.let { DeliveryDateRange(it, it) },
                R.string.delivery_time_customer to order.deliveryTime?.let { DeliveryDateRange(it, it) },
            ).mapNotNull { (label, range) -> range?.getTranslation(texts)?.let { getString(label) to it.join() } }
        }
        // Safe cast because onViewCreated installed this adapter type before any observer could
        // call show().
        @Suppress("UNCHECKED_CAST")
        (binding.orderItems.adapter as DeliveryAdapter<DeliveryItem, *>).items = order.items
    }
}

/** Rows of [items], each a [B] inflated by [inflate] and filled by [bind]. */
class DeliveryAdapter<T, B : ViewDataBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B,
    private val bind: (B, T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment redraws all rows; no per-item change is computed.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The holder keeps only the root view. The binding is looked up again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    /**
     * The binding is recovered from the root view, which works because the rows are inflated
     * through data binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(DataBindingUtil.getBinding(holder.itemView)!!, items[position])
}
