/*
 * Lets Gson read and write PrinterAutomatedRequest polymorphically by registering both request
 * subtypes in a RuntimeTypeAdapterFactory. Call the GsonBuilder extension while building Gson.
 */
package com.melbetix.storyouspay.features.print.printers.automated

import com.google.gson.GsonBuilder
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

private fun getPrinterAutomatedAdapterFactory(): RuntimeTypeAdapterFactory<PrinterAutomatedRequest> {
    // Without explicit labels, each subtype is tagged with its simple class name in the default
    // type field.
    return RuntimeTypeAdapterFactory.of(PrinterAutomatedRequest::class.java)
        .registerSubtype(CreatePrinterAutomatedRequest::class.java)
        .registerSubtype(ReplacePrinterAutomatedRequest::class.java)
}

fun GsonBuilder.registerPrinterAutomatedTypeAdapterFactory(): GsonBuilder {
    return registerTypeAdapterFactory(getPrinterAutomatedAdapterFactory())
}
