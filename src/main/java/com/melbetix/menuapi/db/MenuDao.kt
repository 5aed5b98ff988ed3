/*
 * Keeps a local copy of a menu in Room and answers lookups against it. refreshMenu replaces the
 * whole menu in one transaction: it empties five tables, flattens the nested menu tree into
 * category and product rows, then stores addition categories with their additions and the virtual
 * products. Most read queries show only rows with show_in_pos=1, and several skip products whose
 * parent category row is missing. A product's additions are reached through its
 * additionCategoryIds, and findProduct falls back from the product table to the virtual_product
 * table.
 */
package com.melbetix.menuapi.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.melbetix.menuapi.MenuStructureItem
import com.melbetix.menuapi.toProduct
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
abstract class MenuDao {

    /**
     * Because the delete and every insert share one transaction, an exception in any insert rolls
     * back the delete as well, so the previously stored menu stays in place.
     */
    @Transaction
    open suspend fun refreshMenu(
        menuItems: List<MenuStructureItem>,
        additions: List<AdditionCategoryWithAdditions>,
        virtualProducts: List<VirtualProduct>
    ) {
        // Emptying the tables first means the stored menu becomes exactly the given lists rather
        // than a merge of old and new rows.
        deleteMenu()
        storeMenuItems(menuItems)
        storeAdditions(additions)
        insertVirtualProducts(virtualProducts)
    }

    @Transaction
    open suspend fun deleteMenu() {
        // Every table is cleared in full. Addition rows go before their categories, and products
        // go before product categories.
        deleteAdditionItems()
        deleteAdditionCategories()
        deleteMenuItems()
        deleteMenuCategories()
        deleteVirtualProducts()
    }

    @Transaction
    open suspend fun storeMenuItems(items: List<MenuStructureItem>) {
        // Categories are inserted before products. filterIsInstance keeps only those two types, so
        // any other MenuItem subtype in the tree is not stored.
        val productItems = flatMenuItems(items)
        insertCategories(productItems.filterIsInstance<ProductCategory>())
        insertProducts(productItems.filterIsInstance<Product>())
    }

    /**
     * Walks the tree breadth-first using a queue. For input [A(B, C), D], the queue becomes D, B,
     * C after A is taken, so the result is A, D, B, C and parents always come before their
     * children. Empty input gives an empty list. An item reachable twice in the tree is emitted
     * twice.
     */
    private fun flatMenuItems(items: List<MenuStructureItem>): List<MenuItem> {
        // flatten nested list into "Categories" and "Items"
        val productItems = mutableListOf<MenuItem>()
        val queue = items.toMutableList()
        while (queue.isNotEmpty()) {
            queue.getOrNull(0)?.also {
                queue.removeAt(0)
                // Children go to the back of the queue, which makes the traversal breadth-first
                // rather than depth-first.
                queue.addAll(it.subitems)
                productItems.add(it.item)
            }
        }
        return productItems
    }

    @Insert
    @Transaction
    abstract suspend fun insertCategories(category: List<ProductCategory>)

    @Insert
    @Transaction
    abstract suspend fun insertProducts(product: List<Product>)

    @Insert
    @Transaction
    abstract suspend fun insertAdditions(additions: List<Addition>)

    @Insert
    @Transaction
    abstract suspend fun insertAdditionCategories(additionCategories: List<AdditionCategory>)

    @Transaction
    open suspend fun storeAdditions(additions: List<AdditionCategoryWithAdditions>) {
        // Categories are inserted before their additions. flatMap merges every category's items
        // into one insert call.
        insertAdditionCategories(additions.map { it.category })
        insertAdditions(additions.flatMap { it.items })
    }

    @Query("DELETE FROM addition_category")
    abstract suspend fun deleteAdditionCategories()

    @Query("DELETE FROM addition")
    abstract suspend fun deleteAdditionItems()

    @Query("DELETE FROM product_category")
    abstract suspend fun deleteMenuCategories()

    @Query("DELETE FROM product")
    abstract suspend fun deleteMenuItems()

    @Query("DELETE FROM virtual_product")
    abstract suspend fun deleteVirtualProducts()

    /**
     * Matches up to three levels above categoryId. Rows are ordered by depth, so LIMIT 1 returns
     * the direct parent.
     */
    @Query(
        """
        SELECT parentId FROM (
        SELECT parentCategoryId AS parentId, 1 AS depth FROM product_category c1 WHERE id=:categoryId
        UNION
        SELECT c1.parentCategoryId, 2 FROM product_category c1
            JOIN product_category c2 ON c1.id=c2.parentCategoryId
        WHERE c2.id=:categoryId
        UNION
        SELECT c1.parentCategoryId, 3 FROM product_category c1
            JOIN product_category c2 ON c1.id=c2.parentCategoryId
            JOIN product_category c3 ON c2.id=c3.parentCategoryId
        WHERE c3.id=:categoryId
        )
        ORDER BY depth
        LIMIT 1
    """
    )
    /**
     * A root category has a null parentCategoryId on its depth-1 row, and that row sorts first, so
     * the result is null. An unknown categoryId also gives null.
     */
    abstract suspend fun getParentCategoryId(categoryId: String): String?

    @Transaction
    open suspend fun getAdditionCategories(productId: String): List<AdditionCategoryWithAdditions> {
        // An unknown productId gives an empty list without querying categories. The array overload
        // then drops categories that are hidden or missing.
        return getProduct(productId)?.let {
            getAdditionCategories(it.additionCategoryIds)
        } ?: emptyList()
    }

    /**
     * Only categories shown in POS are returned, ordered by orderIndex. Ids with no row are
     * skipped.
     */
    @Query("SELECT * FROM addition_category WHERE id IN (:ids) AND show_in_pos=1 ORDER BY orderIndex")
    @Transaction
    abstract suspend fun getAdditionCategories(ids: Array<String>): List<AdditionCategoryWithAdditions>

    /**
     * Returns the additions of one category, including hidden ones, in orderIndex order.
     */
    @Query("SELECT * FROM addition WHERE categoryId=:categoryId ORDER BY orderIndex")
    abstract suspend fun getAdditions(categoryId: String): List<Addition>

    @Query("SELECT * FROM addition WHERE id=:additionId")
    abstract suspend fun getAddition(additionId: String): Addition?

    @Query("SELECT * FROM product WHERE id=:productId")
    abstract suspend fun getProduct(productId: String): Product?

    @Query("SELECT * FROM product WHERE id=:productId AND show_in_pos=1")
    abstract suspend fun getVisibleProduct(productId: String): Product?

    @Query("SELECT * FROM virtual_product WHERE id=:productId")
    abstract suspend fun getVirtualProduct(productId: String): VirtualProduct?

    @Query("SELECT * FROM virtual_product WHERE type=:type")
    abstract suspend fun getVirtualItemByType(type: String): VirtualProduct?

    @Insert
    @Transaction
    abstract suspend fun insertVirtualProducts(products: List<VirtualProduct>)

    /**
     * With a LiveData return type, Room re-runs this query and emits a new list whenever the
     * tables it reads change.
     */
    @Query("SELECT * FROM product_category")
    abstract fun getMenuCategoriesLive(): LiveData<List<SimpleCategoryWithProducts>>

    @Query("SELECT * FROM product_category WHERE id=:categoryId")
    abstract suspend fun getVisibleCategoryById(categoryId: String): ProductCategory?

    @Query("SELECT id, name, image_url AS imageUrl, price FROM product WHERE parentCategoryId=:categoryId AND show_in_pos=1 ORDER BY orderIndex")
    abstract suspend fun getVisibleProductsFromCategory(categoryId: String): List<SimpleProduct>

    /**
     * A product is returned only if it is shown in POS and its category exists.
     */
    @Query("SELECT * FROM product WHERE parentCategoryId IN (SELECT id FROM product_category) AND show_in_pos=1")
    abstract suspend fun getAllVisibleProducts(): List<Product>

    /**
     * This is a substring match, so printerId "1" also counts products whose printerIds contain
     * "12".
     */
    @Query("SELECT COUNT(*) FROM product WHERE (printerIds LIKE '%' || :printerId || '%')")
    abstract suspend fun getItemCountForPrinterId(printerId: String): Int

    /**
     * Unlike getAllVisibleProducts, this query ignores show_in_pos but still drops products whose
     * category row is missing.
     */
    @Query("SELECT * FROM product WHERE parentCategoryId IN (SELECT id FROM product_category)")
    abstract suspend fun getAllProducts(): List<Product>

    /**
     * The product.show_in_pos check sits in the ON clause, not in WHERE. Because of that, the LEFT
     * JOIN keeps categories without such products, and they get visibleItemCount 0.
     */
    @Query("SELECT COALESCE(COUNT(DISTINCT product.id), 0) as visibleItemCount, product_category.id AS categoryId, product_category.parentCategoryId FROM product_category LEFT JOIN product ON product.parentCategoryId=product_category.id AND product.show_in_pos=1 GROUP BY product_category.id")
    abstract suspend fun getCategoryIdsWithVisibleItemCount(): List<SimpleProductCategoryIdWithItemCount>

    /**
     * @return categories with count of visible products for POS. Don't use for Delivery.
     */
    @Query("SELECT COALESCE(COUNT(DISTINCT product.id), 0) as visibleItemCount, product_category.* FROM product_category LEFT JOIN product ON product.parentCategoryId=product_category.id AND product.show_in_pos = 1 GROUP BY product_category.id")
    abstract fun getCategoriesWithVisibleItemCountFlow(): Flow<List<SimpleCategoryWithItemCount>>

    /**
     * finds visible products whose name contains the given term, using sql 'like'
     */
    @Query("SELECT * FROM product WHERE name LIKE '%' || :query || '%' AND show_in_pos=1 AND parentCategoryId IN (SELECT id FROM product_category)")
    abstract suspend fun findProductByNameQuery(
        query: String?
    ): List<Product>

    /**
     * This is also a substring match: an ean argument of "123" matches a stored ean of "9912345".
     */
    @Query("SELECT * FROM product WHERE ean IS NOT NULL AND ean LIKE '%' || :ean || '%' AND show_in_pos=1 AND parentCategoryId IN (SELECT id FROM product_category)")
    abstract suspend fun findProductByEan(
        ean: String
    ): List<Product>

    /**
     * Ids with no matching row add nothing, and COALESCE turns an empty match into 0. Categories
     * with min 1 and 2 give 3.
     */
    @Query("SELECT COALESCE(SUM(min), 0) FROM addition_category WHERE id IN (:ids) AND show_in_pos=1 AND min > 0")
    abstract suspend fun getNumberOfRequiredAdditions(ids: Array<String>): Int

    /**
     * A missing product gives false. Otherwise the result is true only when the visible categories
     * it references require at least one addition in total.
     */
    @Transaction
    open suspend fun hasRequiredAdditions(productId: String): Boolean {
        return getProduct(productId)?.let {
            getNumberOfRequiredAdditions(it.additionCategoryIds)
        }?.let { it > 0 } ?: false

    }

    /**
     * The product table is checked first. A virtual product is converted through toProduct only
     * when no regular product has that id, and the result is null when neither table has the id.
     */
    suspend fun findProduct(productId: String): Product? {
        return getProduct(productId) ?: getVirtualProduct(productId)?.toProduct()
    }

}
