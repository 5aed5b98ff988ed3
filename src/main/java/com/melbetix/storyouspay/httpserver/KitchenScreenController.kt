/*
 * Connects the app's kitchen print data to a kitchen screen HTTP module. Between start and stop it
 * observes two sources. Kitchen screen prints are pushed to the module as JSON, and device config
 * sets which printer relays bons. Calls from the screen come back through the DataProvider.
 * Display and history data are serialized by getKitchenData, and assets come from the
 * kitchen-screen folder. An order-ready call may take the bill off the screen and prints its live
 * rows as a bon.
 */
package com.melbetix.storyouspay.httpserver

import android.content.Context
import com.melbetix.httpserver.kitchenscreen.DataProvider
import com.melbetix.httpserver.kitchenscreen.KitchenBill
import com.melbetix.httpserver.kitchenscreen.KitchenData
import com.melbetix.httpserver.kitchenscreen.KitchenItem
import com.melbetix.httpserver.kitchenscreen.KitchenScreenModule
import com.melbetix.httpserver.kitchenscreen.OrderReadyRequest
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.KitchenPrintRepository
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.utils.CompositeLiveData
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

class KitchenScreenController(
	private val context: Context,
	repositoryProvider: IRepositoryProvider,
	dataService: IDataServiceProvider,
	relayPrinterId: String? = null
): Controller, KoinComponent {

	private val kitchenPrintRepo = repositoryProvider.kitchenPrint
	private val deviceConfigRepository = repositoryProvider.deviceConfig
	/**
	 * Starts from the constructor value and is replaced on each device update. Empty means no
	 * relay printer.
	 */
	private var kitchenScreenRelayPrinterId = relayPrinterId.orEmpty()
	private val billContainer = dataService.billContainer

	/**
	 * Both sources are observed only between start and stop.
	 */
	private val compositeLiveData = CompositeLiveData().apply {
		add(kitchenPrintRepo.kitchenScreenPrints, ::observeKitchenScreenPrints)
		add(deviceConfigRepository.deviceLive, ::observeKitchenScreenPrinterId)
	}

	override val module = KitchenScreenModule(
		dataProvider = object : DataProvider {
			override fun setOrderReady(request: OrderReadyRequest) {
				receiveOrderReadyNotification(request)
			}

			override fun getCurrentDisplayData(): String =
				getKitchenData(kitchenPrintRepo.kitchenScreenPrintsValue)

			override fun getHistoryData(): String = getKitchenData(kitchenPrintRepo.printsHistory)

			override fun getAsset(name: String): String {
				return HttpServerWrapper.getAsset(context, name, HttpServerWrapper.getDirForName(name, dir = "kitchen-screen"), "kitchen_screen_")
			}

			override fun getAssetStream(name: String): InputStream {
				return HttpServerWrapper.getAssetStream(context, name, HttpServerWrapper.getDirForName(name, dir = "kitchen-screen"))
			}
		})

	override fun start() {
		compositeLiveData.observeForever()
	}

	override fun stop() {
		compositeLiveData.removeObserver()
	}

	/**
	 * Takes the first printer flagged as a kitchen screen printer. A missing device, printer or id
	 * leaves the id empty, which turns off bon printing.
	 */
	private fun observeKitchenScreenPrinterId(device: Device?) {
		kitchenScreenRelayPrinterId = device?.printers?.firstOrNull { it.isKitchenScreenPrinter }
			?.printerDefinition?.kitchenScreenBonPrinterId.orEmpty()
	}

	private fun observeKitchenScreenPrints(tasks: List<KitchenScreenBill>?) {
		// Serializing and sending run on the IO dispatcher, off the calling thread. A null list
		// sends an empty bill list.
		CoroutineScope(Dispatchers.IO).launch {
			module.sendMessage(getKitchenData(tasks.orEmpty()))
		}
	}

	fun receiveOrderReadyNotification(request: OrderReadyRequest) {
		timber.i("KDS order ${request.id}, printOnly: ${request.printOnly}")
		val kitchenScreenPrint = kitchenPrintRepo.getKitchenScreenPrint(request.id)

		if (kitchenScreenPrint == null) {
			timber.w("KDS order ${request.id}, no data to print $request")
			return
		}

		// Only an explicit false removes the bill; a null printOnly leaves it on screen like true.
		if (request.printOnly == false) {
			timber.w("KDS order ${request.id}, removing from screen")
			kitchenPrintRepo.removeKitchenScreenBill(request.id)
		}

		// Removal from the screen has already happened at this point; only the bon is skipped.
		if (kitchenScreenRelayPrinterId.isEmpty()) {
			timber.i("KDS order ${request.id}, no relay printer set to print the bon")
			return
		}

		// The stored bill data is changed in place. Its target is set to the relay printer and its
		// items are replaced by the non-cancelled rows, so cancelled quantity is not printed.
		val printable = kitchenScreenPrint.billData.apply {
			setTargetDevicePrinterId(kitchenScreenRelayPrinterId)
			items = kitchenScreenPrint.billItems.filter { !it.cancelled }.map { it.billItem }
		}

		val printTask = billContainer.printBonBill(printable)
		timber.i("KDS order ${request.id}, created bon with printId: ${printTask?.printId}")
	}

	/**
	 * Every row is sent, cancelled ones included with their flag. The JSON is stamped with the
	 * current time.
	 */
	private fun getKitchenData(tasks: List<KitchenScreenBill>): String {
		val bills: List<KitchenBill> = tasks.map {
			KitchenBill(
				it.id,
				it.billData.tableIdentifier,
				it.billData.date.time,
				it.billItems.map { item ->
					KitchenItem(
						item.billItem.psItemId,
						item.billItem.title,
						item.billItem.quantity,
						item.billItem.note.orEmpty(),
						item.cancelled,
						item.billItem.isSeparator,
						item.billItem.attributes
					)
				},
				it.getTableLabel(),
				it.billData.getDeliveryInfo()?.timing?.mostImportantTime?.time,
				deliveryNote = it.billData.getDeliveryInfo()?.note
			)
		}

		return KitchenData(bills, System.currentTimeMillis()).toJson()
	}

	private fun KitchenScreenBill.getTableLabel(): String? {
		// Delivery bills whose provider equals this fixed id are labelled QR; all others get no
		// label.
		return if (billData.getDeliveryInfo()?.provider == "5e6e9c3f0ab34eb0f646bc05") "QR" else null
	}

	companion object {
		/**
		 * Being a getter, it applies the tag again on each log call.
		 */
		private val timber get() = Timber.tag("Kitchen Screen")
	}
}
