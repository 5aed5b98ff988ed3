/*
 * Converts between app print and message models and the Room row types. A print task becomes one
 * task row stamped with the current time plus one state row per printer key. Stored tasks map back
 * to FailedPrint using their first state. Message tasks round-trip with their status stored as a
 * string and lastActivity as epoch milliseconds.
 */
package com.melbetix.storyouspay.features.offline.db

import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.database.PrintTaskAdapter
import com.melbetix.storyouspay.model.FailedPrint
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.model.messageApi.MessageApiTaskStatus
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Date

internal fun com.melbetix.storyouspay.print.PrintTask.toDb(): PrintTask {
    return PrintTask(
        printId,
        billData.toJson(),
        template.templateType,
        TimestampUtilWrapper.getDate(),
        billData.tableIdentifier,
        this.printInfo,
        billData.paymentSessionTitle,
        billData.date,
        isStarted
    )
}

internal fun com.melbetix.storyouspay.print.PrintTask.statesToDb(): List<PrinterState> =
    states.map {
        PrinterState(
            PrintTaskAdapter.generateStateId(printId, it.key),
            if (it.key == "any printer") null else it.key,
            printId,
            it.value.state
        )
    }

internal fun PrintTaskWithStates.toFailedPrint() =
    FailedPrint(
        printTask.printId,
        printTask.template,
        printTask.deskCode,
        printTask.psNumber,
        printTask.psTitle,
        printTask.psTimestamp.time,
        printTask.isStarted,
        states.firstOrNull()?.state ?: 442
    )

internal fun MessageApiTask.toMessageTask() =
    MessageTask(type, messageId, status.toString(), Date(lastActivity))

internal fun Iterable<MessageApiTask>.toMessageTasks() = map { it.toMessageTask() }

internal fun MessageTask.toMessageApiTask() =
    MessageApiTask(messageId, type, MessageApiTaskStatus.valueOf(status), lastActivity.time)

internal fun Iterable<MessageTask>.toSetOfMessageApiTasks() =
    map { it.toMessageApiTask() }.toSet()
