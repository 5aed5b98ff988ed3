/*
 * Mediates between a remote menu API and a Room database: loaders fetch data, map it to entities
 * and replace the stored rows, and readers query the DAOs or derive filtered views from them.
 * getApi is called on each load, so every load uses whatever instance the factory returns at that
 * moment. The menu, timed-product and remaining-amount loads each write their whole table as one
 * replacement, not a merge. Observable readers (LiveData and Flow) recompute their derived
 * structure on each database emission, so they follow the data written by the loaders without
 * being called again.
 */
package com.melbetix.menuapi

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.room.withTransaction
import com.melbetix.menuapi.api.MenuApi
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.RemainingAmount
import com.melbetix.menuapi.db.SimpleCategoryWithProducts
import com.melbetix.menuapi.db.SimpleProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Date

class MenuDbRepository(private val getApi: () -> MenuApi, private val db: MenuDatabase) {

    suspend fun getAdditionCategories(ids: Array<String>): List<AdditionCategoryWithAdditions> {
        return db.menuDao().getAdditionCategories(ids)
    }

    suspend fun getAdditionCategories(productId: String): List<AdditionCategoryWithAdditions> {
        return db.menuDao().getAdditionCategories(productId)
    }

    suspend fun hasRequiredAdditions(productId: String): Boolean {
        return db.menuDao().hasRequiredAdditions(productId)
    }

    /**
     * Returns the number of top-level items in the response, not the number of rows stored.
     * Top-level items are mapped with a null parent and their list index as order. A missing
     * virtualProducts list is stored as an empty list.
     */
    suspend fun loadAndPersistMenu(menuId: String, placeId: String): Int {
        val menuData = getApi().loadMenu(menuId, placeId)
        val dao = db.menuDao()
        dao.refreshMenu(
            menuData.items.mapIndexed { index, dto -> dto.toDb(null, index) },
            menuData.additionCategories.mapIndexed { index, dto -> dto.toDb(index) },
            menuData.virtualProducts?.map { it.toDb() } ?: emptyList()
        )
        return menuData.items.size
    }

    fun getTimedProductsLive(date: Date = Date()) = db.timedMenuDao().getProductsWithAmountLive(date)

    /**
     * switchMap starts a fresh liveData block for each new category list, and the tree is built on
     * the Default dispatcher, off the main thread.
     */
    fun getVisibleMenuLive(): LiveData<List<MenuStructureItem>> =
        db.menuDao().getMenuCategoriesLive().switchMap { allCategories ->
            liveData(Dispatchers.Default) {
                // Roots here are categories whose parent id is null or empty. A root whose tree
                // holds no visible products at any depth is dropped.
                val menu = allCategories.filter { it.category.parentCategoryId.isNullOrEmpty() }
                    .map { toCategoryTree(it, allCategories) }
                    .filter { it.subitems.isNotEmpty() }

                emit(menu)
            }
        }

    /**
     * Builds the tree recursively: each category's products with showInPos, plus every child
     * category whose own tree is not empty.
     */
    internal fun toCategoryTree(
        categoryItem: SimpleCategoryWithProducts,
        allCategories: List<SimpleCategoryWithProducts>
    ): MenuStructureItem {
        val filteredProducts = categoryItem.products.filter { it.showInPos }
        val subitems = filteredProducts.map { MenuStructureItem(it) }
            .toMutableList()
        // non-empty subcategories are inserted among the products at their order position
        allCategories.filter { it.category.parentCategoryId == categoryItem.category.id }
            .forEach { subcategory ->
                toCategoryTree(subcategory, allCategories).takeIf { tree -> tree.subitems.isNotEmpty() }
                    ?.let { category ->
                        subitems.add(subcategory.category.order.coerceAtMost(subitems.size), category)
                    }
            }

        return MenuStructureItem(categoryItem.category, subitems)
    }

    suspend fun getAllProducts() = db.menuDao().getAllProducts()
    suspend fun getAllVisibleProducts() = db.menuDao().getAllVisibleProducts()
    suspend fun getVirtualProductByType(type: String) = db.menuDao().getVirtualItemByType(type)


    suspend fun loadAndPersistTimedMenu(merchantId: String, placeId: String) {
        val timedProducts = getApi().loadTimedMenu(merchantId, placeId)
        val dao = db.timedMenuDao()
        // Runs the delete and the insert in one transaction, so readers never see an empty table
        // in between, and a failed insert rolls the delete back.
        db.withTransaction {
            dao.deleteTimedProducts()
            dao.insertTimedProducts(timedProducts.data.flatMap { it.toDb() })
        }
    }

    suspend fun loadRemainingAmounts(merchantId: String, placeId: String) {
        val remainingAmountsDTO = getApi().loadRemainingAmounts(merchantId, placeId)
        val dao = db.timedMenuDao()
        val remainingAmounts = remainingAmountsDTO.amounts
        db.withTransaction {
            dao.deleteRemainingAmounts()
            // Keys are stored after getIdWithoutPrefix, and amounts are converted to Double.
            dao.insertRemainingAmounts(remainingAmounts.map { (id, amount) ->
                RemainingAmount(id.getIdWithoutPrefix(), amount.toDouble())
            })
        }
    }

    suspend fun modifyRemainingAmount(itemId: String, amountDiff: Double) {
        db.timedMenuDao().modifyRemainingAmounts(itemId, amountDiff)
    }

    suspend fun getProduct(productId: String): Product? {
        return db.menuDao().getProduct(productId)
    }

    /**
     * Climbs the parent chain until no further parent exists, giving the topmost category. For a
     * product in C, where C's parent is B and B has no parent, the loop sets B, then breaks on
     * null and returns (product, B). A product without a parent yields (product, null).
     */
    suspend fun findProductWithTopCategoryId(productId: String) =
        findProduct(productId)?.let { product ->
            var categoryId: String? = product.parentCategoryId
            while (categoryId != null) {
                categoryId = db.menuDao().getParentCategoryId(categoryId) ?: break
            }
            Pair(product, categoryId)
        }

    private suspend fun findProduct(productId: String) = db.menuDao().findProduct(productId)

    suspend fun findProductByEan(ean: String, date: Date) = db.menuDao().findProductByEan(ean)

    suspend fun findProductByNameQuery(query: String, date: Date) =
        db.menuDao().findProductByNameQuery(query)

    suspend fun findVisibleProductById(productId: String) =
        db.menuDao().getVisibleProduct(productId)

    suspend fun getItemCountForPrinterId(printerId: String) =
        db.menuDao().getItemCountForPrinterId(printerId)

    /**
     * Returns the first root, in DAO order, whose own visible count plus its direct children's
     * counts exceeds zero. Only one level of subcategories is counted: a root with 0 visible items
     * and a child with 3 gives 3, so that root is returned.
     */
    suspend fun getFirstCategoryWithVisibleItems(): String? {
        val categories = db.menuDao().getCategoryIdsWithVisibleItemCount()
        // Unlike getVisibleMenuLive, only a null parent id marks a root here.
        val rootCategories = categories.filter { it.parentCategoryId == null }
        rootCategories.forEach { rootCategory ->
            val categoryId = rootCategory.categoryId
            val subCategoriesVisibleItemCount = categories
                .filter { it.parentCategoryId == categoryId }
                .sumBy { it.visibleItemCount }

            val categoryItemCount = rootCategory.visibleItemCount + subCategoriesVisibleItemCount
            if (categoryItemCount > 0) {
                return categoryId
            }
        }
        return null
    }

    /**
     * Applies the same root-plus-direct-children rule on every emission, emitting the matching
     * root categories themselves.
     */
    fun getCategoriesWithVisibleItemsFlow(): Flow<List<ProductCategory>> =
        db.menuDao().getCategoriesWithVisibleItemCountFlow().map { categories ->
            categories
                .filter { it.category.parentCategoryId == null }
                .mapNotNull {
                    val categoryId = it.category.id
                    val subCategoriesVisibleItemCount = categories
                        .filter { subcategory -> subcategory.category.parentCategoryId == categoryId }
                        .sumBy { it.visibleItemCount }
                    it.category.takeIf { _ ->
                        it.visibleItemCount + subCategoriesVisibleItemCount > 0
                    }
                }
        }

    suspend fun getCategoryById(categoryId: String) =
        db.menuDao().getVisibleCategoryById(categoryId)

    suspend fun getVisibleProductsFromCategory(categoryId: String): List<SimpleProduct> =
        db.menuDao().getVisibleProductsFromCategory(categoryId)
}
