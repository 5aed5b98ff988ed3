/*
 * Retrofit API for a place's printers: it lists them, deletes one, and creates one through the
 * automated endpoint. Every call is a suspend function and is scoped by the place id in the path.
 */
package com.melbetix.storyouspay.features.print.printers.api

import com.melbetix.storyouspay.features.print.printers.automated.PrinterAutomatedRequest
import com.melbetix.storyouspay.features.print.printers.automated.PrinterAutomatedResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PrinterService {

    @GET("/api/places/{placeId}/printers")
    suspend fun getPrinterList(
        @Path("placeId") placeId: String
    ): PrinterListResponse

    /**
     * When delegatePrinterId is null, Retrofit leaves the query parameter out of the URL.
     */
    @DELETE("/api/places/{placeId}/printers/{printerId}")
    suspend fun deletePrinter(
        @Path("placeId") placeId: String,
        @Path("printerId") printerId: String,
        @Query("delegatePrinterId") delegatePrinterId: String? = null
    )

    /**
     * The body is the sealed request type, and registerPrinterAutomatedTypeAdapterFactory
     * registers its subtypes for polymorphic Gson serialization.
     */
    @PUT("/api/places/{placeId}/printers/automated")
    suspend fun createPrinterAutomated(
        @Path("placeId") placeId: String,
        @Body body: PrinterAutomatedRequest
    ): PrinterAutomatedResponse

}
