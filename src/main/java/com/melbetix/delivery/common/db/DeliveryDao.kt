/*
 * Room access to stored delivery orders. Inserts replace rows whose primary key already exists.
 * update() swaps the whole table for a new list inside one transaction. The LiveData queries emit
 * again whenever the table changes, which is how the delivery screens follow each load.
 */
package com.melbetix.delivery.common.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.util.Date

@Dao
abstract class DeliveryDao {

    /**
     * A row with the same primary key is overwritten rather than causing an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrders(orders: List<DeliveryOrder>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrder(order: DeliveryOrder)

    @Delete
    abstract suspend fun deleteOrders(orders: List<DeliveryOrder>)

    @Query("DELETE FROM DeliveryOrder")
    abstract suspend fun deleteOrders()

    /**
     * Removes an order only when both dates are older than date. A missing delivery time counts as
     * older.
     */
    @Query("DELETE FROM DeliveryOrder WHERE lastModifiedAt < :date AND (deliveryTime IS NULL OR deliveryTime < :date)")
    abstract suspend fun deleteOrdersOlderThan(date: Date)

    /**
     * SQLite sorts NULL lowest, so orders without a delivery time come last.
     */
    @Query("SELECT * FROM DeliveryOrder ORDER BY deliveryTime DESC")
    abstract suspend fun getOrders(): List<DeliveryOrder>

    @Query("SELECT * FROM DeliveryOrder WHERE state = :state")
    abstract suspend fun getOrders(state: String): List<DeliveryOrder>

    /**
     * Removes every stored order.
     */
    @Transaction
    open suspend fun delete() {
        deleteOrders()
    }

    /**
     * Replaces the stored orders with [orders].
     */
    @Transaction
    open suspend fun update(orders: List<DeliveryOrder>) {
        // Inside the transaction, observers never see the empty table between the delete and the
        // insert.
        deleteOrders()
        insertOrders(orders)
    }

    @Query("SELECT * FROM DeliveryOrder ORDER BY deliveryTime DESC")
    abstract fun getOrdersLive(): LiveData<List<DeliveryOrder>>

    @Query("SELECT * FROM DeliveryOrder WHERE state = :state")
    abstract fun getOrdersLive(state: String): LiveData<List<DeliveryOrder>>

    /**
     * Matches any of the listed states. An empty list matches nothing.
     */
    @Query("SELECT * FROM DeliveryOrder WHERE state IN (:state)")
    abstract fun getOrdersLive(state: List<String>): LiveData<List<DeliveryOrder>>

    @Query("SELECT * FROM DeliveryOrder WHERE orderId = :orderId")
    abstract suspend fun getOrder(orderId: String): DeliveryOrder?

    @Query("SELECT * FROM DeliveryOrder WHERE orderId = :orderId")
    abstract fun getOrderLive(orderId: String): LiveData<DeliveryOrder?>
}
