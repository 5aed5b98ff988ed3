/*
 * Retrofit endpoints that list pending fiscal tasks and post a task's result to a URL keyed by its
 * id.
 */
package com.melbetix.fiscaltasksapi.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FiscalTasksApi {

    @GET("/api/fiscal-tasks")
    suspend fun getTasks(): List<FiscalTask>

    /**
     * taskId is substituted into the path, and the FiscalResult is sent as the request body.
     */
    @POST("/api/fiscal-tasks/{taskId}")
    suspend fun postResult(@Path("taskId") taskId: String, @Body body: FiscalResult)

}
