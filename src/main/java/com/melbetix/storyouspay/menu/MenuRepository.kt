package com.melbetix.storyouspay.menu

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.menuapi.MenuController
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.menuapi.db.ProductCategory
import com.melbetix.menuapi.db.SimpleProduct
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.database.DatabaseProvider
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.MenuSet
import com.melbetix.storyouspay.model.menu.PredefinedNote
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import com.melbetix.storyouspay.menu.changeDailyMenuAmount as changeDailyMenuAmountAsync
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Repository for storing and managing a menu of a merchant.
 *
 * Provides LiveData of menu categories, menu items, virtual items and menu sets.
 */
class MenuRepository(
    context: Context
): CoroutineScope by CoroutineProviderScope(), KoinComponent {

    private val databaseProvider: DatabaseProvider by inject()

    internal val menuController by lazy { MenuController(ApiProvider.instance.get(), databaseProvider.menuDb) }
    /**
     * Produces "#" plus the lowercase hex of the ARGB int, alpha included. For example, an opaque
     * 0xFFE53935 becomes "#ffe53935". A color whose alpha is zero would lose its leading zeros.
     */
    private val redColor: String = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.red))
    private val menuSetsCategoryName: String = context.getString(R.string.menu_sets_category_name)

    internal var predefinedNotes: List<PredefinedNote> = emptyList()

    internal val posService = ApiProvider.instance.get<PosService>()
    internal val itemsSearchRankDao = databaseProvider.itemsDb.searchRankDao()

    /**
     * A LiveData object of the list of menu categories used when the Menu API is used only for additions.
     * It may contain menu items that are in fact "virtual items" that represent
     * special purposes on the system and they are stored in [legacyLiveVirtualItems].
     */
    internal val legacyLiveMenuCategories: MutableLiveData<List<MenuCategory>> = MutableLiveData(emptyList())

    /**
     * Combines categories from the database with menu sets; a newer update cancels a pending one.
     */
    private val newLiveMenuCategories: MediatorLiveData<List<MenuCategory>> by lazy {
        // One job is shared by both sources, so a new emission from either one cancels the pending
        // combination. Only the latest pair of inputs is meant to be posted.
        var job: Job? = null

        MediatorLiveData<List<MenuCategory>>().apply {
            addSource(liveMenuCategoriesFromDb) { categories ->
                job?.cancel()
                job = launch(getProvider().Default) {
                    // Menu sets are read from the current LiveData value at the moment this runs,
                    // not captured when the categories arrived.
                    postValue(updateMenuWithMenuSets(categories, menuSetsValues))
                }
            }
            addSource(liveMenuSets) { menuSets ->
                job?.cancel()
                job = launch(getProvider().Default) {
                    // A menu-set change reuses the last categories from the database, or an empty
                    // list if none have arrived yet.
                    postValue(updateMenuWithMenuSets(liveMenuCategoriesFromDb.value.orEmpty(), menuSets))
                }
            }
        }
    }

    internal val liveMenuCategoriesFromDb: LiveData<List<MenuCategory>> by lazy {
        // Every emission of the visible menu is remapped on the Default dispatcher. The flag
        // passed is true only when the id is non-null and CategoryId.fromString accepts it.
        liveMenuCategoriesFromDb(getProvider().Default)
    }

    /**
     * A [Map] with [MenuItem.itemId] as a key and [MenuItem] as value.
     * A [LiveData] object representing returned menu items from the user's last menu request.
     */
    private val legacyLiveMenuItems = MutableLiveData<Map<String, @JvmSuppressWildcards MenuItem>>(emptyMap())
    private val legacyLiveVirtualItems = MutableLiveData<Map<String, MenuItem>>(emptyMap())
    private val liveMenuSets = MutableLiveData<Map<String, MenuSet>>(emptyMap())

    suspend fun getVisibleItemsFromCategory(categoryId: String): List<SimpleProduct> {
        return withContext(Dispatchers.IO) {
            menuController.getVisibleProductsFromCategory(categoryId)
        }
    }

    suspend fun getFirstCategoryWithVisibleItems(): String? {
        return withContext(Dispatchers.IO) {
            menuController.getFirstCategoryWithVisibleItems()
        }
    }

    suspend fun getVisibleCategoryById(categoryId: String): ProductCategory? {
        return withContext(Dispatchers.IO) {
            menuController.getCategoryById(categoryId)
        }
    }

    fun getCategoriesWithVisibleItemsFlow(): Flow<List<ProductCategory>> {
        return menuController.getCategoriesWithVisibleItemsFlow().flowOn(Dispatchers.IO)
    }

    fun getPredefinedNotes(): List<PredefinedNote> {
        return predefinedNotes
    }

    fun loadPredefinedNotes(context: Context, forceLoad: Boolean): LiveData<Result<Boolean>> {
        val callback = MutableLiveData<Result<Boolean>>()
        launch(getProvider().Main) {
            loadPredefinedNotes(callback, context, forceLoad)
        }

        return callback
    }

    /**
     * Each value of the "data" object is one note.
     */
    internal fun parsePredefinedNotes(json: JSONObject): List<PredefinedNote> {
        val predefinedNotes = mutableListOf<PredefinedNote>()
        val data = json.getJSONObject("data")
        val addNote = PredefinedNoteAdder(predefinedNotes, data)
        data.keys().forEachRemaining { addNote(it) }
        return predefinedNotes
    }

    suspend fun getAllMenuItems(): List<MenuItem> {
        return withContext(getProvider().IO) {
            menuController.getAllProducts().map { it.toLegacyMenuItem(null) }
        }
    }

    suspend fun findMenuItemFromDb(productId: String): MenuItem? {
        // In-memory maps are checked first, in this order, and the database is queried only when
        // all of them miss. The legacy maps are filled only in legacy mode.
        return legacyLiveMenuItems.value?.get(productId) // For normal products
            ?: legacyLiveVirtualItems.value?.get(productId) // For tips and donations
            ?: liveMenuSets.value?.get(productId) // For menu sets
            ?: withContext(getProvider().IO) { // For other products
                menuController.findProductWithCategoryId(productId)?.let { it.first.toLegacyMenuItem(it.second) }
            }
    }

    suspend fun findProductByEan(ean: String, wildcard: Boolean = false): List<MenuItem> {
        return withContext(getProvider().IO) {
            TimestampUtilWrapper.getDate().let { date ->
                val controllerDbEanSearchResult = if (wildcard) {
                    menuController.findProductWithWildcardEan(ean, date)
                } else {
                    menuController.findProductByEan(ean, date)
                }

                controllerDbEanSearchResult.map { menuItem ->
                    menuItem.toLegacyMenuItem(null)
                }
            }
        }
    }

    suspend fun findProductByNameQuery(query: String): List<MenuItem> {
        return withContext(getProvider().IO) {
            TimestampUtilWrapper.getDate().let { currentDate ->
                menuController.findProductByNameQuery(query, currentDate).map { it.toLegacyMenuItem(null) }
            }
        }
    }

    suspend fun findVirtualItemByType(@MenuItem.ItemType type: String): MenuItem? {
        return withContext(getProvider().IO) {
            menuController.getVirtualItemByType(type)?.toLegacyMenuItem()
        }
    }

    suspend fun getAdditionCategories(productId: String): List<AdditionCategoryWithAdditions> {
        return withContext(getProvider().IO) {
            menuController.getAdditionCategories(productId)
        }
    }
    suspend fun hasRequiredAdditions(productId: String) : Boolean {
        return withContext(getProvider().IO) {
            menuController.hasRequiredAdditions(productId)
        }
    }

    fun changeDailyMenuAmount(item: PaymentItem, increase: Boolean): Job {
        return launch(getProvider().IO) {
            changeDailyMenuAmountAsync(item, increase)
        }
    }

    /** The last daily-menu amounts by item id; categories rebuilt from the database get them too. */
    @Volatile internal var dailyMenuAmounts: Map<String, Int> = emptyMap()

    fun updateDailyMenuAmounts(items: List<Pair<String, Int>>) {
        dailyMenuAmounts = items.toMap()
        setDailyMenuAmounts(menuCategoriesValues)
        // Items were changed in place, so the same list is re-posted to notify observers, on the
        // LiveData that menuCategories currently returns.
        menuCategories.postValue(menuCategoriesValues)
    }

    internal fun setDailyMenuAmounts(categories: List<MenuCategory>) {
        // Any item missing from the response gets its amount set to null, not left unchanged.
        categories.forEach {
            it.items.forEach { menuItem ->
                menuItem.amount = dailyMenuAmounts[menuItem.itemId]?.toDouble()
            }
        }
    }

    /**
     * Returns the first match across categories. Duplicates in later categories are not visited.
     */
    internal fun findMenuItemToUpdate(itemId: String): MenuItem? {
        menuCategoriesValues.forEach {
            it.items.forEach { menuItem ->
                if (menuItem.itemId == itemId) {
                    return menuItem
                }
            }
        }
        return null
    }

    /**
     * Parses menu categories from [json] and stores the non-virtual ones inside [legacyLiveMenuCategories],
     * the non-virtual items with their variants inside [legacyLiveMenuItems] and the virtual items
     * inside [legacyLiveVirtualItems], all as [Map]<[String] [MenuItem.itemId], [MenuItem]>.
     *
     * @param json A [JSONArray] containing menu categories.
     */
    fun storeMenuFromServerResponse(json: JSONArray) {
        // Does nothing unless the Menu API is used only for additions.
        if (useMenuApiOnlyForAdditions) {
            val categories = mutableListOf<MenuCategory>()
            val items = mutableListOf<MenuItem>()
            for (i in 0 until json.length()) {
                val category = MenuCategory(json.optJSONObject(i))
                items.addAll(category.items)
                // Items of virtual categories are still collected, so their virtual items reach
                // legacyLiveVirtualItems.
                if (!category.isVirtual) {
                    categories.add(category)
                }
            }

            val menuItems: MutableMap<String, MenuItem> = HashMap()
            val virtualItems: MutableMap<String, MenuItem> = HashMap()
            items.forEach {
                // Variants are indexed only for non-virtual items, under their own itemId. A later
                // duplicate id overwrites an earlier one.
                if(it.isVirtual) {
                    virtualItems[it.itemId] = it
                } else {
                    menuItems[it.itemId] = it
                    it.allVariants.forEach { variant ->
                        menuItems[variant.itemId] = variant
                    }
                }
            }

            legacyLiveMenuCategories.postValue(updateMenuWithMenuSets(categories, menuSetsValues))
            legacyLiveMenuItems.postValue(menuItems)
            legacyLiveVirtualItems.postValue(virtualItems)
        }
    }

    /**
     * Creates a [MenuCategory] to represent menu sets if needed and places it to the first position
     * of [menuCategories], replacing an existing one.
     *
     * @param menuSets menu sets
     */
    internal fun updateMenuWithMenuSets(menuCategories: List<MenuCategory>, menuSets: Map<String, MenuSet>): List<MenuCategory> {
        // With no menu sets, the list is returned unchanged, so an existing menu sets category is
        // kept, not removed.
        if (menuSets.values.isEmpty()) {
            return menuCategories
        }

        val categories = menuCategories.toMutableList()
        // Removes at most one existing menu sets category before the new one is inserted at index
        // 0.
        categories.firstOrNull { MENU_SET_CATEGORY_ID == it.categoryId }?.let {
            categories.remove(it)
        }

        categories.add(0, createMenuSetsCategory(menuSets))
        return categories
    }

    private fun createMenuSetsCategory(menuSets: Map<String, MenuSet>): MenuCategory {
        val category = MenuCategory(MENU_SET_CATEGORY_ID, menuSetsCategoryName, redColor, 0, 43)
        menuSets.values.forEach { category.addItem(it) }
        return category
    }

    fun extractMenuItems(categories: List<MenuCategory>): List<MenuItem> {
        val items = mutableListOf<MenuItem>()
        categories.forEach {
            items.addAll(it.items)
        }
        return items
    }

    /**
     * Sets fetched menu sets to [liveMenuSets]
     */
    fun setMenuSets(menuSets: Map<String, MenuSet>) {
        // postValue applies later, so the fresh map is passed on directly instead of being read
        // back through menuSetsValues.
        liveMenuSets.postValue(menuSets)
        if (useMenuApiOnlyForAdditions) {
            // Categories are rebuilt here only in legacy mode. Otherwise newLiveMenuCategories
            // reacts to liveMenuSets by itself.
            legacyLiveMenuCategories.postValue(updateMenuWithMenuSets(menuCategoriesValues, menuSets))
        }
    }

    fun setHiddenMenuItems(hiddenItems: Map<String, MenuItem>) {
        legacyLiveVirtualItems.postValue(hiddenItems)
    }

    /**
     * Returns a menu set identified by [id] from fetched menu sets
     */
    fun getMenuSet(id: String): MenuSet? {
        return liveMenuSets.value?.get(id)
    }

    internal val menuSetsValues: Map<String, MenuSet>
        get() = liveMenuSets.value ?: emptyMap()

    internal val useMenuApiOnlyForAdditions
        get() = FeatureFlagging.shouldUseMenuApiOnlyForAdditions()

    /**
     * The source is chosen on each access. Observers stay attached to whichever LiveData was
     * returned when they subscribed.
     */
    val menuCategories: MutableLiveData<List<MenuCategory>>
        get() = if (useMenuApiOnlyForAdditions) legacyLiveMenuCategories else newLiveMenuCategories

    /**
     * Returns the cached [menuCategories] value
     */
    val menuCategoriesValues: List<MenuCategory> get() = menuCategories.value.orEmpty()

    /**
     * Returns the cached [legacyLiveVirtualItems] value
     */
    val virtualMenuItemsValues: Map<String, MenuItem> get() = legacyLiveVirtualItems.value.orEmpty()

    /**
     * A [LiveData] object of daily menu items if new daily menu is supported.
     */
    val dailyMenuLive: LiveData<List<MenuItem>>
        // Each access of this getter builds a new LiveData chain.
        get() = getDailyMenuLive(menuController.getCurrentTimedProductsLive(), getProvider().Default)

    /**
     * Downloads menu sets and passes them to [onSuccess], or the error to [onFail].
     */
    fun loadMenuSets(onFail: (t: Throwable) -> Unit, onSuccess: (jsonItems: JSONObject) -> Unit): Job {
        return launch(getProvider().Main) {
            loadMenuSets(onSuccess, onFail)
        }
    }

    @JvmOverloads
    fun loadMenu(merchantId: String, placeId: String, onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
        // Callbacks run on the IO dispatcher, not on the main thread.
        launch(getProvider().IO) {
            runCatching {
                menuController.loadAndPersistMenu(merchantId, placeId)
            }.onSuccess { count ->
                Timber.i("Loaded menu successfully - number of items: $count")
                onSuccess()
            }.onFailure { error ->
                MelbetixLog.get().error("Failed to load menu.", error)
                // Every failure is logged. A NullPointerException is additionally reported to
                // Crashlytics.
                if (error is NullPointerException) {
                    CrashlyticsUtil.logException(error)
                }
                onFailure()
            }
        }
    }

    /**
     * Does nothing when the new daily menu is disabled.
     */
    fun loadTimedMenu(menuId: String, placeId: String) {
        if (FeatureFlagging.shouldUseNewDailyMenu()) {
            launch(getProvider().IO) {
                runCatching {
                    menuController.loadAndPersistTimedMenu(menuId, placeId)
                }.onFailure {
                    MelbetixLog.get().error("Failed to load timed menu.", it)
                }
            }
        }
    }

    /**
     * A method downloading timed menu amounts and calling a callback with result of the operation.
     *
     * @param menuId Id of a menu.
     * @param placeId Id of a place.
     * @param onFinished Callback called when amounts are loaded.
     */
    fun refreshTimedMenuAmounts(menuId: String, placeId: String, onFinished: (Boolean) -> Unit = {}) {
        if (FeatureFlagging.shouldUseNewDailyMenu()) {
            launch(getProvider().IO) {
                runCatching {
                    menuController.loadRemainingAmounts(menuId, placeId)
                }.onSuccess {
                    onFinished(true)
                }.onFailure {
                    MelbetixLog.get().error("Failed to load timed menu amounts.", it)
                    onFinished(false)
                }
            }
        } else {
            // With the flag off, onFinished(false) is called synchronously on the caller's thread.
            onFinished(false)
        }
    }

    fun increaseRank(item: MenuItem) {
        launch(getProvider().IO) {
            // Rank updates are best effort, and any failure is swallowed.
            runCatching {
                itemsSearchRankDao.increaseRank(item.itemId, TimestampUtilWrapper.getTime())
            }
        }
    }

    fun getTopRankedItems(callback: (List<MenuItem>) -> Unit) {
        getTopRankedItems(this, callback)
    }

    suspend fun getItemCountForPrinterId(printerId: String): Int =
        menuController.getItemCountForPrinterId(printerId)

    fun deleteOldItemRanks() {
        launch(getProvider().IO) {
            runCatching { itemsSearchRankDao.deleteOldRanks() }
        }
    }

    suspend fun clear() {
        // setValue must run on the main thread. The in-memory state is cleared before the
        // database.
        legacyLiveMenuCategories.value = emptyList()
        legacyLiveMenuItems.value = emptyMap()
        liveMenuSets.value = emptyMap()
        legacyLiveVirtualItems.value = emptyMap()
        withContext(getProvider().IO) { menuController.clearDb() }
    }

    companion object {
        private const val MENU_SET_CATEGORY_ID = "menuSets"
    }
}
