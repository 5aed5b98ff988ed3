/*
 * Configures Firebase from the device configuration, place info and auth held by the repository
 * provider. It then fetches the FirebaseRestAuth instance for the default FirebaseApp and
 * publishes it to Koin. The work runs on Dispatchers.Default, apart from the auth lookup, which
 * switches to Main.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.nongmsauth.FirebaseRestAuth
import com.melbetix.storyouspay.firebase.setup
import com.melbetix.storyouspay.services.IRepositoryProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.dsl.module

object FirebaseStartup : Startup<FirebaseRestAuth>() {

    override val waitOnStartup = false

    override val dependencies
        get() = listOf(RepositoryStartup)

    override val coroutineDispatcher
        get() = Dispatchers.Default

    override suspend fun doStartup(context: Context): FirebaseRestAuth {
        val rp: IRepositoryProvider = RepositoryStartup.get()
        Firebase.setup(rp.deviceConfig, rp.placeInfo, rp.auth)

        return withContext(Dispatchers.Main) {
            FirebaseRestAuth.getInstance(FirebaseApp.getInstance())
        }
    }

    /**
     * The module hands out the already-built object, so Koin never calls getInstance again.
     */
    override fun createKoinModule(result: FirebaseRestAuth) = module {
        single { result }
    }
}
