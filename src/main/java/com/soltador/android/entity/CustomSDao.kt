/*
 * Suspend calls that store, read and clear customs_table rows. A row with id 0 gets a new id, so
 * REPLACE only overwrites rows passed in with an id already stored.
 */
package com.soltador.android.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CustomSDao {

    // 插入多个 CustomS 对象到数据库。
    // 如果存在冲突（例如，主键已存在），则替换旧数据。
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(customS: List<CustomS>)

    // 查询表中所有的 CustomS 对象。
    @Query("SELECT * FROM customs_table")
    suspend fun getAll(): List<CustomS>

    // 删除表中所有的数据。
    @Query("DELETE FROM customs_table")
    suspend fun deleteAll()

}
