/*
 * Stores print tasks and their per-printer states in an OfflineQueue created from the given
 * context, changes those states, and reads tasks back. The counts and lists select tasks whose
 * state is 201, 100 or 200, and can leave out template types 6, 7, 10 and 14. Stored rows come
 * back either as FailedPrint objects or, by print id, as a rebuilt PrintTask whose bill JSON is
 * parsed according to its template type. Several methods call queue functions named Blocking,
 * while removeUselessTasks, markNotStartedAsFailed and getFailedPrintsCount are suspend functions.
 */
package com.melbetix.storyouspay.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.offline.db.PrintTaskWithStates
import com.melbetix.storyouspay.features.offline.db.statesToDb
import com.melbetix.storyouspay.features.offline.db.toDb
import com.melbetix.storyouspay.features.offline.db.toFailedPrint
import com.melbetix.storyouspay.model.FailedPrint
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableCashClose
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import timber.log.Timber

class PrintTaskAdapter(context: Context) : DbAdapter {

    private val offlineQueue = OfflineQueue(context)

    /**
     * Each access builds a new LiveData chain. With PL_FISCAL enabled, ids found in
     * fiscalTemplates are not counted, so [1, 6, 2] gives 2 rather than 3. distinctUntilChanged
     * then drops repeats of the same count.
     */
    val failedPrintsCountLive: LiveData<Int>
        get() = offlineQueue.getTemplateIdsLive(getNonFailedStates()).map { templates ->
            if (FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
                templates.count { !fiscalTemplates.contains(it) }
            } else {
                templates.count()
            }
        }.distinctUntilChanged()

    fun saveTask(task: PrintTask) = offlineQueue.insertPrintTaskWithStatesBlocking(PrintTaskWithStates(task.toDb(), task.statesToDb()))

    /**
     * Sets the given print ids to state 201.
     */
    fun cancelTasks(printIds: Collection<String>) = offlineQueue.updatePrintStateBlocking(printIds, 201)

    suspend fun removeUselessTasks() {
        offlineQueue.cleanupOldLocalPrints()
    }

    suspend fun markNotStartedAsFailed() {
        // Every print in state 100 is moved to state 441 in one update.
        offlineQueue.updateAllPrintsWithStateBlocking(100, 441)
    }

    /**
     * A null printerId queries tasks for all printers; otherwise only that printer's tasks are
     * read. When withoutFiscal is true, fiscalTemplates is passed as the list of template types to
     * leave out; otherwise an empty list is passed.
     */
    fun loadFailedTasks(withoutFiscal: Boolean, printerId: String?): Collection<FailedPrint> {
        val tasks =
        if(printerId == null) {
            offlineQueue.getPrintTasksBlocking(getNonFailedStates(), if (withoutFiscal) fiscalTemplates else listOf())
        }
        else {
            offlineQueue.getPrintTasksForPrinterBlocking(
                getNonFailedStates(),
                if (withoutFiscal) fiscalTemplates else listOf(),
                printerId
            )
        }
        return tasks.map { it.toFailedPrint() }
    }

    suspend fun getFailedPrintsCount(withoutFiscal: Boolean) = offlineQueue.countPrintTasks(getNonFailedStates(), if (withoutFiscal) fiscalTemplates else listOf())

    /**
     * The answer comes through the callback instead of a return value.
     */
    fun isAlreadyProcessed(printId: String, onResult: (Boolean) -> Unit) {
        offlineQueue.isPrintTaskProcessedAsync(printId, onResult)
    }

    fun getPrintTaskById(context: Context, printId: String): PrintTask? {
        // Returns null both when no row exists and when rebuilding throws; a thrown error is
        // logged together with the stored bill JSON.
        val taskWithStates = offlineQueue.getPrintTaskBlocking(printId) ?: return null

        val result = runCatching { createPrintTask(context, taskWithStates.printId, taskWithStates.bill, taskWithStates.template) }
        result.exceptionOrNull()
            ?.let { throwable ->
                Timber.e(throwable, "Error deserializing print task ${taskWithStates.bill}")
                return null
            }
        return result.getOrNull()
    }

    companion object {
        /**
         * Template type 1 is parsed as PrintableCashClose and every other type as PrintableBill.
         * Type 2 also turns on kick drawer. The stored print id is set on the task after
         * construction.
         */
        private fun createPrintTask(context: Context, printId: String, bill: String, @TemplateFacade.TemplateType templateType: Int): PrintTask {
            var printableBill =
            if (templateType == 1) {
                fromJson(bill, PrintableCashClose::class.java)
            } else {
                fromJson(bill, PrintableBill::class.java)
            }
            if (2 == templateType) {
                printableBill.setKickDrawer(true)
            }
            val printTask = PrintTask(TemplateFacade.getTemplateByType(templateType, context), printableBill)
            printTask.printId = printId
            return printTask
        }

        internal val fiscalTemplates = listOf(6, 7, 10, 14)

        private fun getNonFailedStates(): List<Int> {
            return listOf(201, 100, 200)
        }

        const val PRINT_TASKS_TABLE = "print_tasks"
        const val TEMPLATE = "template"
        const val BILL = "bill"
        const val PRINT_ID = "print_id"
        const val DESK_CODE = "desk_code"
        const val IS_STARTED = "is_started"
        const val TIMESTAMP = "timestamp"

        const val PRINTER_STATES_TABLE = "printer_states"
        const val STATE_ID = "state_id"
        const val STATE = "state"
        const val PRINTER_ID = "printer_id"
        const val PS_TIMESTAMP = "ps_timestamp"
        const val PS_TITLE = "ps_title"
        const val PS_NUMBER = "ps_number"
        /**
         * Printer "P1" and print "A7" give "P1-A7"; a null printer id gives "null-A7", because the
         * string template renders null as "null".
         */
        fun generateStateId(printId: String, printerId: String?): String = "$printerId-$printId"
    }
}
