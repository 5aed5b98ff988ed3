/*
 * Keeps a local copy of a remote menu and serves reads from it. The load methods call the API,
 * then replace the stored menu, timed products or remaining amounts through the DAOs, so the read
 * methods only see data once a load has run. Most reads pass straight through to DAO queries.
 * getVisibleMenuLive re-runs in the background whenever stored categories change and turns the
 * flat category rows into a nested tree of visible products and non-empty subcategories.
 */
package com.melbetix.menuapi

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.menuapi.api.MenuApi
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.RemainingAmount
import com.melbetix.menuapi.db.SimpleCategoryWithProducts
import kotlinx.coroutines.Dispatchers
import java.util.Date
import kotlin.math.min

/**
 * getApi is invoked on every load call, so each request uses whatever API instance the lambda
 * returns at that moment.
 */
class MenuRepository(private val getApi: () -> MenuApi, private val db: MenuDatabase) {

    suspend fun getAdditionCategories(ids: Array<String>) = db.menuDao().getAdditionCategories(ids)

    suspend fun getAdditionCategories(productId: String) =
        db.menuDao().getAdditionCategories(productId)

    suspend fun hasRequiredAdditions(productId: String) =
        db.menuDao().hasRequiredAdditions(productId)

    suspend fun loadAndPersistMenu(menuId: String, placeId: String): Int {
        val loadedMenu = getApi().loadMenu(menuId, placeId)
        // Each list index becomes the stored order position, and top-level items get a null
        // parent. A missing virtualProducts list is stored as empty.
        db.menuDao().refreshMenu(loadedMenu.items.mapIndexed { index, item -> item.toDb(null, index) },
            loadedMenu.additionCategories.mapIndexed { index, category -> category.toDb(index) },
            loadedMenu.virtualProducts?.map { it.toDb() } ?: listOf()
        )
        // The count covers top-level items only, not nested rows or addition categories.
        return loadedMenu.items.size
    }

    fun getTimedProductsLive(date: Date = Date()) = db.timedMenuDao().getProductsWithAmountLive(date)

    //db categories are iterated manually so that subcategories can be inserted into the items list
    //at their order position, sorting products and subcategories together
    fun getVisibleMenuLive(): LiveData<List<MenuStructureItem>> =
        db.menuDao().getMenuCategoriesLive().switchMap { allCategories ->
            //this "weird" computation is within liveData builder and will run in background thread
            liveData(Dispatchers.Default) {
                // A category counts as top-level when its parent id is null or empty. Roots that
                // end up with no visible products and no non-empty subcategories are dropped.
                val categories = allCategories.filter { it.category.parentCategoryId.isNullOrEmpty() }.map {
                    toCategoryTree(it, allCategories)
                }.filter { it.subitems.isNotEmpty() }
                emit(categories)
            }
        }

    internal fun toCategoryTree(categoryItem: SimpleCategoryWithProducts,
                                allCategories: List<SimpleCategoryWithProducts>
    ): MenuStructureItem {
        // Only products with showInPos set are included, in the order the DAO returned them.
        val items = categoryItem.products.filter { it.showInPos }
            .map(::MenuStructureItem).toMutableList()

        allCategories
            .filter { it.category.parentCategoryId == categoryItem.category.id }
            .forEach {
                val subCategoryItem = toCategoryTree(it, allCategories)
                if (subCategoryItem.subitems.isNotEmpty()) {
                    // The index is clamped so that add cannot go out of bounds. For example, with
                    // two products and a subcategory of order 5, the subcategory goes in at index
                    // 2, the end. Each insertion shifts the items after it.
                    items.add(min(it.category.order, items.size), subCategoryItem)
                }
            }
        return MenuStructureItem(categoryItem.category, items)
    }

    suspend fun getAllProducts(): List<Product> = db.menuDao().getAllProducts()

    suspend fun getAllVisibleProducts(): List<Product> = db.menuDao().getAllVisibleProducts()

    suspend fun getVirtualProductByType(type: String) = db.menuDao().getVirtualItemByType(type)

    //timed products
    suspend fun loadAndPersistTimedMenu(merchantId: String, placeId: String) {
        val loadedMenu = getApi().loadTimedMenu(merchantId, placeId)
        db.timedMenuDao().apply {
            deleteTimedProducts()
            // The delete runs first, so the stored timed set is replaced rather than merged.
            // flatMap lets one loaded entry yield several rows.
            insertTimedProducts(loadedMenu.data.flatMap { it.toDb() })
        }
    }

    suspend fun loadRemainingAmounts(merchantId: String, placeId: String) {
        val loadedAmounts = getApi().loadRemainingAmounts(merchantId, placeId).amounts
        db.timedMenuDao().apply {
            deleteRemainingAmounts()
            insertRemainingAmounts(loadedAmounts.map {
                // Each map key goes through getIdWithoutPrefix before it is stored, and the value
                // is widened to Double.
                RemainingAmount(getIdWithoutPrefix(it.key), it.value.toDouble())
            })
        }
    }

    suspend fun modifyRemainingAmount(itemId: String, amountDiff: Double) {
        db.timedMenuDao().modifyRemainingAmounts(itemId, amountDiff)
    }

    //products
    suspend fun getProduct(productId: String) = db.menuDao().getProduct(productId)

    suspend fun findProductWithTopCategoryId(productId: String): Pair<Product, String?>? {
        val product = findProduct(productId)
        // walk up the category chain until a category without a parent is reached
        var topCategory = product?.parentCategoryId
        while (topCategory != null) {
            // When a category has no parent, break keeps the last id found. For a chain C→B→A, the
            // loop ends holding A.
            topCategory = db.menuDao().getParentCategoryId(topCategory) ?: break
        }

        // A product with no category is still returned, paired with a null id.
        return if (product != null) product to topCategory else null
    }

    private suspend fun findProduct(productId: String) = db.menuDao().findProduct(productId)

    suspend fun findProductByEan(ean: String, date: Date) = db.menuDao().findProductByEan(ean)

    suspend fun findProductByNameQuery(query: String, date: Date) = db.menuDao().findProductByNameQuery(query)

    suspend fun findVisibleProductById(productId: String) = db.menuDao().getVisibleProduct(productId)
}
