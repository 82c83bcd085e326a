/*
 * Suspend calls that save, list and clear home_order_table rows; inserting an orderId that is
 * already stored replaces that row.
 */
package com.soltador.android.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * getAllOrders sorts createTime as text, so the order is newest first only if those strings sort
 * in time order.
 */
@Dao
interface HomeOrderDao {

    // 插入多个 HomeOrder 对象到数据库。
    // 如果存在冲突（例如，主键已存在），则替换旧数据。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(orders: List<HomeOrder>)

    // 查询表中所有的 HomeOrder 对象。
    @Query("SELECT * FROM home_order_table ORDER BY createTime DESC")
    suspend fun getAllOrders(): List<HomeOrder>

    // 删除表中所有的数据。
    @Query("DELETE FROM home_order_table")
    suspend fun deleteAllOrders()

}
