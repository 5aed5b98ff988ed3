/*
 * Groups the offline adapters and the menu and items databases behind one injectable dependency.
 */
package com.melbetix.storyouspay.database

import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.storyouspay.room.ItemsDatabase

interface DatabaseProvider {
    val offlinePrintsAdapter: OfflinePrintsAdapter
    val offlineAdapter: OfflineAdapter
    val offlineNonceAdapter: OfflineNoncesAdapter
    val menuDb: MenuDatabase
    val itemsDb: ItemsDatabase
}
