/*
 * Application that runs the base startup and then waits for app startup inside onCreate. On
 * terminate it tears things down in a set order: it stops the servers, the scheduler and the
 * services, closes the databases, shuts Koin down, and finally clears the cached startup state.
 */
package com.melbetix.storyouspay

import com.melbetix.delivery.common.db.DeliveryDatabase
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.storyouspay.features.offline.db.OfflineDatabase
import com.melbetix.storyouspay.httpserver.HttpServerWrapper
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiPrintService
import com.melbetix.storyouspay.offlineConn.OfflineServerWrapper
import com.melbetix.storyouspay.paymentSessions.SessionsDatabase
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.startup.AppStartupManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.koin.core.context.GlobalContext

/**
 * Application that blocks in [onCreate] until startup has finished.
 */
class ManualStartupApp : App() {

    override fun onCreate() {
        super.onCreate()
        awaitStartupBlocking()
    }

    override fun onTerminate() {
        super.onTerminate()
        OfflineServerWrapper.stop()
        // Koin lookups need the global context, so they must run before stopKoin; runCatching
        // swallows any failure to resolve or stop the component.
        runCatching { GlobalContext.get().get<HttpServerWrapper>().stop() }
        MelbetixScheduler.stopAll()
        runCatching { GlobalContext.get().get<DataService>().onDestroy(this) }
        SunmiPrintService.destroyService(this)
        DeliveryDatabase(this).close()
        // The offline database has all its tables cleared first, with the call blocking on the IO
        // dispatcher, and is then closed; the other databases are only closed.
        OfflineDatabase(this).also { runBlocking(Dispatchers.IO) { it.clearAllTablesCatching() } }.close()
        MenuDatabase(this).close()
        SessionsDatabase(this).close()
        GlobalContext.stopKoin()
        AppStartupManager.clearStartupCache()
    }
}
