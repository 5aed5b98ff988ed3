/*
 * Creates each adapter and database from one context on first access, then reuses that same
 * instance on every later access.
 */
package com.melbetix.storyouspay.database

import android.content.Context
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.storyouspay.room.ItemsDatabase

class DatabaseProviderImpl(context: Context) : DatabaseProvider {

    override val offlinePrintsAdapter: OfflinePrintsAdapter by lazy {
        OfflinePrintsAdapter(context)
    }

    /**
     * Reads offlinePrintsAdapter, so the first use also creates the prints adapter, and both
     * properties share that instance.
     */
    override val offlineAdapter: OfflineAdapter by lazy {
        OfflineAdapter(context, offlinePrintsAdapter)
    }

    override val offlineNonceAdapter: OfflineNoncesAdapter by lazy {
        OfflineNoncesAdapter(context)
    }

    override val menuDb: MenuDatabase by lazy {
        MenuDatabase(context)
    }

    override val itemsDb: ItemsDatabase by lazy {
        ItemsDatabase(context)
    }
}
