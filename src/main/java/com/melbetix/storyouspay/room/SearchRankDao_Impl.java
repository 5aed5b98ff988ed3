package com.melbetix.storyouspay.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melbetix.storyouspay.room.model.ItemSearchRank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchRankDao_Impl implements SearchRankDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfIncreaseRank;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldRanks;

  public SearchRankDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfIncreaseRank = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Upsert keyed on item_id. An existing rank of 3 becomes 4, and a missing row starts at 1.
        // REPLACE also overwrites last_order with the new value.
        final String _query = "INSERT OR REPLACE INTO item_search_rank (item_id, rank, last_order) VALUES (?, ifnull((SELECT rank FROM item_search_rank WHERE item_id=?), 0)+1, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldRanks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 14-day cutoff is computed by SQLite from its own current time, not from the caller.
        final String _query = "DELETE FROM item_search_rank WHERE datetime(last_order) < datetime('now','-14 days')";
        return _query;
      }
    };
  }

  @Override
  public Object increaseRank(final String itemId, final long lastOrder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseRank.acquire();
        int _argIndex = 1;
        // itemId is bound twice because the query uses it both as the inserted key and in the rank
        // lookup.
        _stmt.bindString(_argIndex, itemId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, itemId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastOrder);
        try {
          // The statement is acquired before the transaction and released in the outer finally, so
          // a failed insert still frees it.
          __db.beginTransaction();
          try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfIncreaseRank.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldRanks(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Removes every row that matches the cutoff in one transaction. Having no old rows is not
        // an error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldRanks.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldRanks.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getTopRankedItemsIds(
      final Continuation<? super List<ItemSearchRank>> $completion) {
    // At most 10 rows: highest rank first, ties broken by the smaller last_order. An empty table
    // yields an empty list.
    final String _sql = "SELECT * FROM item_search_rank ORDER BY rank DESC, last_order ASC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ItemSearchRank>>() {
      @Override
      @NonNull
      public List<ItemSearchRank> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfLastOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "last_order");
          final List<ItemSearchRank> _result = new ArrayList<ItemSearchRank>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemSearchRank _item;
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final long _tmpLastOrder;
            _tmpLastOrder = _cursor.getLong(_cursorIndexOfLastOrder);
            _item = new ItemSearchRank(_tmpItemId,_tmpRank,_tmpLastOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
