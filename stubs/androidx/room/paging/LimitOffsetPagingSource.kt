// Stand-in for androidx.room.paging.LimitOffsetPagingSource (androidx.room:room-paging 2.6.1, not
// served): the PagingSource that Room's generated DAOs return for a @Query of PagingSource type.
// Pages are read with LIMIT/OFFSET over the query; the source invalidates itself when one of the
// query's tables changes.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val registered = AtomicBoolean(false)

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    init {
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
        }
        val offset = params.key ?: 0
        val limit = params.loadSize
        val items = db.query(query("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset"), null).use {
            convertRows(it)
        }
        val count = db.query(query("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )"), null).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }
        val nextOffset = offset + items.size
        LoadResult.Page(
            data = items,
            prevKey = if (offset > 0) maxOf(0, offset - limit) else null,
            nextKey = if (items.isNotEmpty() && nextOffset < count) nextOffset else null,
            itemsBefore = offset,
            itemsAfter = maxOf(0, count - nextOffset)
        )
    }

    /** A copy of the source query with its arguments, for one page or the count. */
    private fun query(sql: String): RoomSQLiteQuery =
        RoomSQLiteQuery.acquire(sql, sourceQuery.argCount).also { it.copyArgumentsFrom(sourceQuery) }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override val jumpingSupported: Boolean get() = true

    protected abstract fun convertRows(cursor: Cursor): List<Value>
}
