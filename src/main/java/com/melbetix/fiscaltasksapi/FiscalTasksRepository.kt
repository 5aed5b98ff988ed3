/*
 * Loads the pending fiscal tasks and uploads each task's result, delegating both calls to a
 * FiscalTasksApi supplied by a factory.
 */
package com.melbetix.fiscaltasksapi

import com.melbetix.fiscaltasksapi.api.FiscalResult
import com.melbetix.fiscaltasksapi.api.FiscalTask
import com.melbetix.fiscaltasksapi.api.FiscalTasksApi

/**
 * The factory is invoked on every call, so the API instance is obtained per request rather than
 * held.
 */
class FiscalTasksRepository(val api: () -> FiscalTasksApi) {

    suspend fun loadTasksToFiscalize(): List<FiscalTask> =
        api().getTasks()

    suspend fun uploadFiscalResult(taskId: String, result: FiscalResult) =
        api().postResult(taskId, result)
}
