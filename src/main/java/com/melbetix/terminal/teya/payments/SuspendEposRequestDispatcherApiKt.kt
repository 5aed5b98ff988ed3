/*
 * Creates the dispatcher for an application. One listener instance serves two roles: it is handed
 * to the library's init and also awaits responses. Requests default to a 20-second timeout.
 */
@file:JvmName("SuspendEposRequestDispatcherApiKt")

package com.melbetix.terminal.teya.payments

import android.app.Application
import co.braveno.epos.integrationlib.EposRequestDispatcherApi
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

fun defaultSuspendEposRequestDispatcherApi(app: Application): SuspendEposRequestDispatcherApi {
    return object : SuspendEposRequestDispatcherApi() {

        override val listener: SuspendResponseListener = SuspendResponseListener()
        /**
         * This reads listener, so listener must stay declared above it; otherwise it would still
         * be null here.
         */
        override val api: EposRequestDispatcherApi = EposRequestDispatcherApi.init(app, listener)
        override val defaultRequestTimeout: Duration = 20.seconds
    }
}
