/*
 * Turns JSON print requests that arrive with offline payment-session traffic into print jobs, or
 * into serialized offline print commands. printJsonRequest checks the flags parsed by PrintInfo
 * and the device's printer list, then dispatches on printType to kitchen, cancel, message or bill
 * printing through the service provider's bill container. The bill path finds the bill JSON in one
 * of several body shapes and merges it into a new PrintableBill. It then adds items, either from
 * the request itself or rebuilt from the stored payment session. getPrintData and both
 * extractPrintDataFromPsUpdateRequest overloads build command data whose "do" value follows the
 * same printType grouping, while getPrintTasks and updateTask read and clear stored offline
 * prints.
 */
package com.melbetix.storyouspay.offlineConn

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJSONObject
import com.melbetix.storyouspay.database.DatabaseProvider
import com.melbetix.storyouspay.database.OfflinePrintsAdapter
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.offlineConn.model.PsUpdateRequest
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.OfflineQueueRunner
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.math.BigDecimal
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class PrintingEndpoint @JvmOverloads constructor(
    private val context: Context,
    private val offlineQueue: OfflineQueue = OfflineQueue(context),
    val serviceProvider: IDataServiceProvider = context.getDataService(),
    private val deviceConfigRepository: DeviceConfigRepository = context.getRepProvider().deviceConfig,
    private val offlinePrintsAdapter: OfflinePrintsAdapter =
        KoinJavaComponent.get<DatabaseProvider>(DatabaseProvider::class.java).offlinePrintsAdapter
){

    /**
     * Picks the first non-null object whose psItemCode equals code and deserializes it. Returns
     * null for a null array or when nothing matches.
     */
    private fun findInItems(code: String, items: JSONArray?): PaymentItem? {
        if (items != null) {
            val item = (0 until items.length()).map { items.optJSONObject(it) }.firstOrNull {
                it != null && it.optString("psItemCode") == code
            }
            return item?.fromJson(PaymentItem::class.java)
        }
        return null
    }

    /**
     * Returns false if printing is not allowed or cannot be done
     */
    fun printJsonRequest(fullBody: JSONObject, printData: JSONObject): Boolean {
        // PrintInfo may read its flags from a nested "message" or "data" object instead of
        // printData itself.
        val printInfo = PrintInfo(printData)
        // With a null printerId, any configured main printer is enough; with a non-null id, an
        // exact match is required.
        if (printInfo.canPrint() && hasPrinter(printInfo.printerId)) {
            // Keep these groups in step with getPrintDo. A missing printType parses as 0, which
            // falls to else and returns false.
            return when (printInfo.printType) {
                3 -> printKitchenBon(printData)
                4 -> printCancelKitchenBon(printData)
                5 -> printMessage(fullBody, printData)
                2,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                14,
                15 -> printBill(printInfo.printType, printData, fullBody)
                else -> false
            }
        }
        return false
    }

    /**
     * Converts ps-update request items to PrintableBill to be printed
     * @param data payment session update request
     * @param mergedBill bill to add items to
     * @return the [mergedBill] with added items from [data], or null if there are no items
     */
    private fun itemsToPrintableBill(
        data: JSONObject,
        body: JSONObject,
        mergedBill: PrintableBill
    ): PrintableBill? {
        // A "update" key marks a payment-session update, and its items are rebuilt from the
        // session using the full body. Otherwise the request's own "items" array is used.
        val items = if(data.has("update")) {
            loadItemsFromSession(body)
        } else data.optJSONArray("items")

        // Only the non-update path can yield null here. The update path returns an array, possibly
        // empty, so the bill is still returned.
        if (items == null) {
            return null
        }
        for (i in 0 until items.length()) {
            // Non-object entries are skipped, not treated as errors.
            val item = items.optJSONObject(i) ?: continue
            mergedBill.addItem(PrintableBillItem(item))
        }
        return mergedBill
    }

    private fun loadItemsFromSession(body: JSONObject): JSONArray {
        // For a wrapped body only the first chunk is read. getJSONObject and getJSONArray throw
        // JSONException when the keys are missing.
        val data = if(body.has("data")) {
            val chunks = body.getJSONObject("data").getJSONArray("chunks")
            chunks.getJSONObject(0)
        } else {
            body
        }
        // A null session is tolerated: findInItems then returns null and the lookup falls back to
        // the request's items.
        val paymentSession = serviceProvider.paymentContainer.getPaymentSession(data.getString("paymentSessionCode"))

        val updates = data.getJSONArray("update")
        val itemList = JSONArray()
        for(i in 0 until updates.length()) {
            val update = updates.optJSONObject(i) ?: continue
            // Only updates moving an item into the paid state become bill lines. A missing toState
            // reads as 0.
            if (update.optInt("toState", 0) == PaymentItem.ITEM_STATE_PAID) {
                val code = update.getString("psItemCode")
                // The session's accepted items are checked first, then the chunk's own "items"
                // array.
                var item = findInItems(code, paymentSession?.acceptedItems)
                if(item == null) {
                    item = findInItems(code, data.optJSONArray("items"))
                }
                if(item != null) {
                    // Going through toString keeps the decimal form: a count of 1.5 becomes
                    // BigDecimal("1.5") rather than the binary expansion of the double.
                    item.quantity = BigDecimal(update.optDouble("count").toString())
                    itemList.put(item.toJSON())
                }
            }
        }
        return itemList
    }

    fun extractPrintDataFromPsUpdateRequest(jsonBody: JSONObject): List<OfflineQueueRunner.OfflinePrintCommandData> {
        val printList = ArrayList<OfflineQueueRunner.OfflinePrintCommandData>()
        val data = jsonBody.optJSONObject("data")
        // Chunks are read from data.chunks when "data" is an object, otherwise from a top-level
        // "chunks" array.
        val chunks = data?.optJSONArray("chunks") ?: jsonBody.optJSONArray("chunks")
        for(i in 0 until chunks.length()) {
            val chunkJson = chunks.optJSONObject(i) ?: continue
            val printsJson = chunkJson.optJSONArray("prints") ?: continue
            for(j in 0 until printsJson.length()) {
               val printItem = printsJson.optJSONObject(j) ?: continue
               // getPrintData yields null when PrintInfo rejects the print. The extra check drops
               // prints whose own printStarted is true, which matters when PrintInfo read nested
               // flags instead. getBoolean throws if printStarted is absent.
               printList.add(getPrintData(jsonBody, printItem)?.let {
                   if(printItem.getBoolean("printStarted")) {
                       null
                   } else {
                       it
                   }
               } ?: continue)
            }
        }
        return printList
    }


    /**
     * Print kitchen bon
     */
    private fun printKitchenBon(printData: JSONObject): Boolean {
        // Reports success as soon as the request is handed to the bill container.
        serviceProvider.billContainer.printBonBill(printData)
        return true
    }

    /**
     * Print cancel kitchen bon
     */
    private fun printCancelKitchenBon(printData: JSONObject): Boolean {
        serviceProvider.billContainer.printCancelBonBill(printData)
        return true
    }

    /**
     * Prints message
     */
    private fun printMessage(body: JSONObject, printData: JSONObject): Boolean {
        // Message source, in order: the first element of body.data, then printData.message, then
        // printData itself.
        var message = body.optJSONArray("data")?.optJSONObject(0)
        if(message == null) {
            message = printData.optJSONObject("message")
        }
        if(message == null) {
            message = printData
        }
        serviceProvider.billContainer.printMessage(
            PrintableBill(message),
            true,
            null,
            printData.optString("printId")
        )
        return true
    }

    /**
     * Prepares all data for bill printing and sends it to print queue.
     * @param printData object with all data necessary for printing
     * @return [true] if bill has been sent to print, [false] otherwise
     */
    private fun printBill(printType: Int, printData: JSONObject, body: JSONObject): Boolean {
        // A null bill means the data carried fromPaymentBillId or had no items, and nothing is
        // queued.
        val printableBill = printableBill(printData, body) ?: return false
        // The template is chosen by the same printType that routed the call here.
        val template = TemplateFacade.getTemplateByType(printType, context)
        val printTask = PrintTask(template, printableBill)
        printTask.printId = printData.optString("printId")
        serviceProvider.billContainer.printTask(printTask, null)
        return true
    }

    private fun printableBill(printData: JSONObject, body: JSONObject): PrintableBill? {
        // isCopy is only read when "data" is an array; every other shape prints as an original.
        var isCopy = false
        // Resolution order: a body "data" array gives its first element, a "data" object gives its
        // first chunk, a body holding "bill" is used as is, and anything else falls back to
        // printData.
        val data = if(body.has("data")) {
            // "data" is either an array holding the bill or an object with payment session update chunks
			val data = body.get("data")
            if(data is JSONArray) {
	            body.getJSONArray("data").getJSONObject(0).apply {
                    isCopy = body.optBoolean("isCopy", false)
                }
            } else if (data is JSONObject) {
                body.getJSONObject("data").let { innerData ->
                    innerData.getJSONArray("chunks").getJSONObject(0)
                }
            } else {
                printData // data is neither an array nor an object
            }
        } else if (body.has("bill")) {
            body
        } else {
            printData
        }

        // Bills tied to fromPaymentBillId produce no printable bill.
        if(data.has("fromPaymentBillId")) {
            return null
        }

        val bill = data.optJSONObject("bill")
        // fiscalData and data from printData replace any same-named keys inside the bill object.
        copyItem(printData, bill, "fiscalData")
        copyItem(printData, bill, "data")
        // The resolved data decides between update and item-list handling, while the original body
        // is needed to reload items from the session.
        return itemsToPrintableBill(data, body, mergePrintableBill(PrintableBill(isCopy, bill)))
    }

    /**
     * No-op when the key is absent or there is no target. An existing value under the key is
     * overwritten.
     */
    private fun copyItem(from: JSONObject, to: JSONObject?, key: String) {
        if(from.has(key) && to != null) {
            to.put(key, from.get(key))
        }
    }

    /**
     * Copies the data of [bill] into a new PrintableBill created by the bill container
     * @param bill PrintableBill to copy the data from
     * @return the new PrintableBill, or [bill] if none could be created
     */
    private fun mergePrintableBill(bill: PrintableBill): PrintableBill {
        // When the container cannot create a bill, the input bill is returned and used unchanged.
        val billContainer = serviceProvider.billContainer.createNewPrintableBill() ?: return bill
        billContainer.paymentMethod = bill.paymentMethod
        billContainer.discount = bill.discount
        billContainer.tableIdentifier = bill.tableIdentifier
        billContainer.billIdentifier = bill.billIdentifier
        billContainer.waiter = bill.waiter
        billContainer.payTime = bill.payTime
        // issueDate comes from payTime. A null payTime or one that fails to parse falls back to
        // the current date.
        billContainer.issueDate = bill.payTime?.let {
            try {
                TimestampUtilWrapper.parseDate(it)
            } catch (e: ParseException) {
                TimestampUtilWrapper.getDate()
            }
        } ?: TimestampUtilWrapper.getDate()
        billContainer.data = bill.data
        return billContainer
    }

    /**
     * Flattens the items of every group in values and returns a clone of the first match.
     * loadItemsFromSession can then set quantity without touching the session's own entry.
     */
    private fun findInItems(code: String, items: PaymentItemList?): PaymentItem? {
        return items?.values?.let {
	        val list = mutableListOf<PaymentItem>()
			it.forEach { list += it.items }
            list
	    }?.firstOrNull { it.psItemCode == code }?.clone()
    }

    /**
     * Checks whether printer with given printerId has been configured, i.e. there is a printer
     * with given id or there is a main printer present in device configuration.
     *
     * @param printerId printer id
     * @return true if printer printerId has been configured, false otherwise
     */
    private fun hasPrinter(printerId: String?): Boolean {
        // Example: with printers A (main) and B, the id "B" matches, null matches through A, and
        // "C" returns false. A main printer is not a fallback for an unknown non-null id.
        val printers = deviceConfigRepository.getPrinters()
        for (printer in printers) {
            if (printer.printerId == printerId // printer with given printerId is configured
                || printerId == null && printer.isMainPrinter
            ) { // main printer is configured
                return true
            }
        }
        return false
    }

    fun getPrintTasks(printerIds: List<String>): List<OfflinePrintsAdapter.PrintData> {
        // The adapter takes an array, so the list is converted.
        return offlinePrintsAdapter.getPrintsForPrinters(printerIds.toTypedArray())
    }

    fun updateTask(nonce: String, task: String, printerId: String) {
        // The stored print for this nonce and printer is deleted before the queued request is
        // rewritten with task. updateRequestBlocking blocks the calling thread.
        offlinePrintsAdapter.deletePrintData(nonce, printerId)
        offlineQueue.updateRequestBlocking(nonce, task)
    }

    fun getPrintData(fullBody: JSONObject, print: JSONObject): OfflineQueueRunner.OfflinePrintCommandData? {
        val printInfo = PrintInfo(print)
        if (!printInfo.canPrint()) {
            return null
        }

        // The payload carries the target, the "do" route and a message holding the print flags.
        val json = JSONObject()
        json.put("printId", printInfo.printId)
        json.put("printerId", printInfo.printerId)
        json.put("do", getPrintDo(printInfo.printType))
        if ("print/bill" == getPrintDo(printInfo.printType)) {
            // Bill prints send the built bill's JSON. If no bill can be built, the message is null
            // and put drops the key. Parsing print from its string gives a separate object, so the
            // caller's print is not changed.
            json.put("message", printInfo.addToJson(printableBill(JSONObject(print.toString()), fullBody)?.toJSONObject()))
        } else {
            // Other print types send a copy of the print itself with the flags rewritten by
            // addToJson.
            json.put("message", printInfo.addToJson(JSONObject(print.toString())))
        }

        // printerId may be null here, meaning the main printer.
        return OfflineQueueRunner.OfflinePrintCommandData(printInfo.printerId, json.toString())
    }

    fun extractPrintDataFromPsUpdateRequest(psUpdate: PsUpdateRequest): List<OfflineQueueRunner.OfflinePrintCommandData> {
        // Only prints with printStarted exactly false pass, so a null flag is excluded. The whole
        // request is serialized again for each print.
        return psUpdate.data.chunks.flatMap { it.prints ?: emptyList() }
            .filter { it.printStarted == false }
            .mapNotNull { getPrintData(psUpdate.toJSONObject(), it.toJSONObject()) }
    }

    /**
     * Translates printType to do
     * @param printType printType to translate
     * @return Printer connection api print do (bill, message, ...)
     */
    private fun getPrintDo(printType: Int): String {
        // Type 5 and any unknown type share the message route, matching printMessage's handling in
        // printJsonRequest.
        return when (printType) {
            3 -> "print/kitchenBill"
            4 -> "print/kitchenCancel"
            2,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15 -> "print/bill"
            else -> "print/message"
        }
    }

    /**
     * Holds the print flags. They are read from printData when it has printType, otherwise from
     * "message" or then "data" when either has printType.
     */
    class PrintInfo(printData: JSONObject) {
        val printStarted: Boolean
        private val printedPresent: Boolean
        val printed: Boolean
        val printForbidden: Boolean
        val printerId: String?
        val printId: String?
        val printType: Int

        init {
            var infoJson = printData
            // Example: {"message":{"printType":3,"printerId":"K"}} is read from the message,
            // giving printType 3 and printerId "K".
            if (!infoJson.has("printType")) {
                val message = infoJson.optJSONObject("message")
                if (infoJson.has("message") && message != null && message.has("printType")) {
                    infoJson = message
                } else if (infoJson.has("data")) {
                    infoJson.optJSONObject("data")?.let {
                        if (it.has("printType")) infoJson = it
                    }
                }
            }

            printStarted = infoJson.optBoolean("printStarted")
            printedPresent = infoJson.has("printed")
            printed = infoJson.optBoolean("printed")
            printForbidden = infoJson.optBoolean("printForbidden")
            // The null fallback keeps missing ids as null instead of an empty string.
            printerId = infoJson.optString("printerId", null)
            printId = infoJson.optString("printId", null)
            // A missing printType becomes 0.
            printType = infoJson.optInt("printType")
        }

        fun canPrint(): Boolean {
            // The mere presence of "printed" blocks printing: {"printed":false} still makes
            // canPrint false.
            return !printStarted && !printForbidden && !printedPresent
        }

        /**
         * Writes the flags back into data and returns it, or returns null for null data. "printed"
         * is only written when it was present in the source. A null printerId or printId removes
         * that key, since org.json's put treats null as removal.
         */
        fun addToJson(data: JSONObject?): JSONObject? {
            data ?: return null

            data.put("printStarted", printStarted)
            if (printedPresent) {
                data.put("printed", printed)
            }
            data.put("printForbidden", printForbidden)
            data.put("printerId", printerId)
            data.put("printId", printId)
            data.put("printType", printType)
            return data
        }
    }

}
