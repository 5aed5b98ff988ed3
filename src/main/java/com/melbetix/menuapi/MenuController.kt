/*
 * Exposes menu data by delegating to a MenuDbRepository built from the API factory and database,
 * except for clearing and closing, which act on the database directly. A CurrentDateLiveData
 * ticking once a minute drives the time-dependent product list, which is requeried on each tick.
 * Loading a timed menu stores the menu first and then refreshes remaining amounts. Date-filtered
 * searches default to the moment of the call.
 */
package com.melbetix.menuapi

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import com.melbetix.menuapi.api.MenuApi
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.ProductWithAmount
import com.melbetix.menuapi.db.SimpleProduct
import com.melbetix.menuapi.db.VirtualProduct
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

/**
 * getApi is passed to the repository as a factory, not as an instance.
 */
class MenuController(
    getApi: () -> MenuApi,
    private val db: MenuDatabase
) {
    /**
     * With a one-minute period, the timed list is requeried while observed with a date that is
     * never more than about a minute old.
     */
    private val currentDateLiveData = CurrentDateLiveData(TimeUnit.MINUTES.toMillis(1))
    /**
     * The repository shares db with this class, so clearDb and closeDb affect what it reads.
     */
    private val repository = MenuDbRepository(getApi, db)

    suspend fun getAdditionCategories(ids: Array<String>): List<AdditionCategoryWithAdditions> {
        return repository.getAdditionCategories(ids)
    }

    suspend fun getAdditionCategories(productId: String): List<AdditionCategoryWithAdditions> {
        return repository.getAdditionCategories(productId)
    }

    suspend fun hasRequiredAdditions(productId: String): Boolean {
        return repository.hasRequiredAdditions(productId)
    }

    /**
     * Returns [LiveData] list of [ProductWithAmount] available at the current time
     */
    fun getCurrentTimedProductsLive(): LiveData<List<ProductWithAmount>> {
        // Each tick switches to a new repository LiveData for that date, and distinctUntilChanged
        // drops emissions equal to the previous list, so observers see only real changes.
        return currentDateLiveData.switchMap { repository.getTimedProductsLive(it) }.distinctUntilChanged()
    }

    /**
     * Loads the menu and stores the content in local database.
     * @param menuId Id of the menu to load.
     * @param placeId Merchant's place identificator.
     */
    suspend fun loadAndPersistMenu(menuId: String, placeId: String): Int {
        return repository.loadAndPersistMenu(menuId, placeId)
    }

    /**
     * Loads timed menu and remaining amounts and stores the content in local database.
     * @param merchantId Merchant id to whom the menu belongs.
     * @param placeId Merchant's place identificator.
     */
    suspend fun loadAndPersistTimedMenu(merchantId: String, placeId: String) {
        repository.loadAndPersistTimedMenu(merchantId, placeId)
        // This runs only after the timed menu has been stored, and it is skipped if that load
        // throws.
        loadRemainingAmounts(merchantId, placeId)
    }

    /**
     * Update remaining amounts only
     */
    suspend fun loadRemainingAmounts(merchantId: String, placeId: String) {
        repository.loadRemainingAmounts(merchantId, placeId)
    }

    fun clearDb() {
        // This is not a suspend function, but Room rejects clearAllTables on the main thread, so
        // callers must run it on a background thread.
        db.clearAllTables()
    }

    @Throws(IOException::class)
    fun closeDb() {
        // Only the open helper is closed here.
        db.openHelper.close()
    }

    /**
     * Modifies the remaining amount of [itemId] by [amountDiff]
     */
    suspend fun modifyRemainingAmount(itemId: String, amountDiff: Double) {
        repository.modifyRemainingAmount(itemId, amountDiff)
    }

    /**
     * Returns [LiveData] list of visible [MenuStructureItem].
     */
    fun getVisibleMenuLive(): LiveData<List<MenuStructureItem>> {
        return repository.getVisibleMenuLive()
    }

    suspend fun getAllProducts(): List<Product> {
        return repository.getAllProducts()
    }

    suspend fun getAllVisibleProducts(): List<Product> {
        return repository.getAllVisibleProducts()
    }

    suspend fun getVirtualItemByType(type: String): VirtualProduct? {
        return repository.getVirtualProductByType(type)
    }

    suspend fun getProduct(productId: String): Product? {
        return repository.getProduct(productId)
    }

    suspend fun findProductWithCategoryId(productId: String): Pair<Product, String?>? {
        // The second element of the pair may be null even when the product is found.
        return repository.findProductWithTopCategoryId(productId)
    }

    /**
     * The default Date() is evaluated on each call, so an omitted date means "now".
     */
    suspend fun findProductByEan(ean: String, date: Date = Date()): List<Product> {
        return repository.findProductByEan(ean, date)
    }

    /**
     * Matches EANs that begin with [ean].
     */
    suspend fun findProductWithWildcardEan(ean: String, date: Date = Date()): List<Product> {
        // For example, "590" is passed to the repository as "590%".
        return repository.findProductByEan("$ean%", date)
    }

    suspend fun findProductByNameQuery(query: String, date: Date = Date()): List<Product> {
        return repository.findProductByNameQuery(query, date)
    }

    suspend fun findVisibleProductById(productId: String): Product? {
        return repository.findVisibleProductById(productId)
    }

    suspend fun getItemCountForPrinterId(printerId: String): Int {
        return repository.getItemCountForPrinterId(printerId)
    }

    suspend fun getVisibleProductsFromCategory(categoryId: String): List<SimpleProduct> {
        return repository.getVisibleProductsFromCategory(categoryId)
    }

    suspend fun getFirstCategoryWithVisibleItems(): String? {
        return repository.getFirstCategoryWithVisibleItems()
    }

    /**
     * This is not a suspend function; the Flow does its work only when it is collected.
     */
    fun getCategoriesWithVisibleItemsFlow(): Flow<List<ProductCategory>> {
        return repository.getCategoriesWithVisibleItemsFlow()
    }

    suspend fun getCategoryById(categoryId: String): ProductCategory? {
        return repository.getCategoryById(categoryId)
    }
}
