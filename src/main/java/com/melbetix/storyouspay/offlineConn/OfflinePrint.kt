package com.melbetix.storyouspay.offlineConn

import com.melbetix.offlinecomm.model.Request
import com.melbetix.offlinecomm.model.Response
import com.melbetix.storyouspay.connectivity.Http2Service
import com.melbetix.storyouspay.database.OfflinePrintsAdapter
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.OfflineQueueRunner.OfflinePrintCommandData
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.messages.DataResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handling of all data chunks that need to be delivered for printing, when device is offline.
 * Type of offline data:
 *  - "/api/print/report"
 *  - "/api/print/request"
 */
class OfflinePrint(
    private val printingEndpoint: PrintingEndpoint,
    private val dataService: DataService,
) {
    /**
     * Accepts a print report body and either prints it directly or queues it as an offline request.
     */
    fun receiveReport(method: Http2Service.ToDo, url: String, fullBodyString: String): Boolean {
        return receive(
            method, url, fullBodyString,
            DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REPORT)
        )
    }

    fun receiveRequest(method: Http2Service.ToDo, url: String, fullBodyString: String): Boolean {
        return receive(
            method, url, fullBodyString,
            DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REQUEST)
        )
    }

    private fun receive(
        method: Http2Service.ToDo,
        url: String,
        fullBodyString: String,
        dataResponse: DataResponse
    ): Boolean {
        // Invalid JSON throws JSONException, which callers turn into a failure response.
        val fullBody = JSONObject(fullBodyString)
        val printDataList = extractPrintDataFromRequest(fullBody)

        // The nonce is set before any print attempt, so a direct print and a queued task carry the
        // same value. A nonce that is already present is kept.
        if (!fullBody.has("nonce")) {
            fullBody.put("nonce", System.nanoTime().toString())
        }

        // proceed to each device queue if data are available
        for (printData in printDataList) {
            val data = JSONObject(printData.printData)
            // The first successful direct print ends handling with true. Remaining entries are not
            // tried and nothing is queued.
            if (printingEndpoint.printJsonRequest(fullBody, data)) return true
        }
        // nothing was printed directly - queue the request as an offline task

        val callPrintReportTask = JSONObject()
        callPrintReportTask.put("nonce", fullBody.get("nonce"))
        // get() throws if the body has no "timestamp".
        callPrintReportTask.put("timestamp", fullBody.get("timestamp"))
        callPrintReportTask.put("do", "print/report/")

        // Queued task layout: element 0 is the control part holding "do" and the nonce, element 1
        // is the full body. updateTaskWithPrintStarted reads the nonce from the "do" part.
        val taskBody = JSONArray()
        taskBody.put(callPrintReportTask)
        taskBody.put(fullBody)

        return pushOfflineRequest(
            method,
            url,
            taskBody.toString(),
            "",
            printDataList,
            dataResponse
        )
    }

    /**
     * Returns pending print tasks for the requested printers and marks each print as started
     * in its stored task. Returns null when there are no tasks.
     */
    fun getPrintTasks(request: Request): Response? {
        val printerIds = mutableListOf<String>()
        // Each "printers" value may hold several ids separated by commas, e.g. ["a,b", "c"] gives
        // [a, b, c].
        request.parameters?.get("printers")?.forEach { printer ->
            printerIds.addAll(printer.split(","))
        }

        val result = JSONObject()
        val printsList: List<OfflinePrintsAdapter.PrintData>? =
            printingEndpoint.getPrintTasks(printerIds).takeIf { it.isNotEmpty() }

        // No pending tasks yields null rather than an empty 200 response.
        printsList ?: return null
        for (part in printsList) {
            val data = JSONObject(part.printData)
            val printInfo = PrintingEndpoint.PrintInfo(data)
            val printId = printInfo.printId
            // The response maps each printId to its print data, plus "ok": 1.
            result.put(printId, data)

            val task = part.task
            val deviceTaskPrints = JSONArray(task)
            val nonce = updateTaskWithPrintStarted(deviceTaskPrints, printId)

            // The "printStarted" mark is stored back only when the print names a printer.
            // Otherwise it stays in the in-memory copy.
            printInfo.printerId?.let {
                printingEndpoint.updateTask(nonce, deviceTaskPrints.toString(), it)
            }
        }
        result.put("ok", 1)
        return Response(200, result.toString())
    }

    private fun updatePrintChunks(part: JSONObject, printId: String?) {
        part.optJSONArray("chunks")?.let { chunks ->
            for (chunkIndex in 0 until chunks.length()) {
                chunks.optJSONObject(chunkIndex)?.optJSONArray("prints")?.let { prints ->
                    for (printIndex in 0 until prints.length()) {
                        prints.optJSONObject(printIndex)?.let { print ->
                            updateSinglePrint(print, printId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Find the corresponding print by printId and add the information that printing already started into it.
     *
     * @param taskBody task JSON - modified when storing the notice that the task has been loaded by the device and printing started
     * @param printId ID of the print that is being printed
     * @return nonce of the task part containing "do", or an empty string if there is none
     */
    fun updateTaskWithPrintStarted(taskBody: JSONArray, printId: String?): String {
        // Stays empty if no part has "do". If several parts have it, the last one wins.
        var nonce = ""
        val jsonPrintTask = taskBody

        for (index in 0 until jsonPrintTask.length()) {
            val taskPart = jsonPrintTask.optJSONObject(index) ?: continue

            if (taskPart.has("do")) {
                nonce = taskPart.optString("nonce")
            } else if (taskPart.has("chunks")) {
                updatePrintChunks(taskPart, printId)
            } else if (taskPart.has("data")) { //printSequence
                taskPart.optJSONObject("data")?.let { print -> updateSinglePrint(print, printId) }
                taskPart.optJSONArray("data")?.let { data ->
                    for (dataIndex in 0 until data.length()) {
                        data.optJSONObject(dataIndex)?.let { print ->
                            updateSinglePrint(print, printId)
                        }
                    }
                }
            }

        }
        return nonce
    }

    private fun extractPrintDataFromRequest(fullBody: JSONObject): List<OfflinePrintCommandData> {
        val data: Any? = fullBody.opt("data")

        // && binds tighter than ||. This matches an object with "printId", or an array whose first
        // element has "printId". Later elements are never examined.
        if (data is JSONObject && data.has("printId") || data is JSONArray
            && data.optJSONObject(0)?.has("printId") == true
        )
            return extractPrintDataFromDataField(fullBody)

        if (fullBody.has("printId")) {
            // Fallback for bodies with "printId" at top level: the body serves as both the request
            // and the print data.
            printingEndpoint.getPrintData(fullBody, fullBody) ?.let { return listOf(it) }
        }
        return listOf()
    }

    private fun extractPrintDataFromDataField(fullBody: JSONObject): List<OfflinePrintCommandData> {
        val dataObject = if (fullBody.get("data") is JSONObject) {
            fullBody.getJSONObject("data")
        } else {
            fullBody.getJSONArray("data").optJSONObject(0)
        }

        // A null or empty data object yields no print data.
        if (dataObject != null && dataObject.length() > 0) {
            printingEndpoint.getPrintData(fullBody, dataObject)?.let { return listOf(it) }
        }
        return listOf()
    }

    private fun pushOfflineRequest(
        method: Http2Service.ToDo,
        apiPath: String,
        body: String,
        paymentSessionCode: String,
        printDataList: List<OfflinePrintCommandData>,
        dataResponse: DataResponse
    ): Boolean {
        dataResponse.setParam("paymentSessionCode", paymentSessionCode)
        return dataService.paymentContainer.pushOfflineRequest(
            method,
            apiPath,
            body,
            dataResponse,
            printDataList
        )
    }

    private fun updateSinglePrint(print: JSONObject, printId: String?) {
        val printInfo = PrintingEndpoint.PrintInfo(print)
        // Only the print whose id matches is marked. Other prints are left unchanged.
        if (printInfo.printId == printId)
            print.put("printStarted", true)
    }
}
