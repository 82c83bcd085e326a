package com.soltador.android.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageListDao {

    /**
     * A message whose id is already stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<MessageList>)

    /**
     * createTime is text, so this order matches time order only when every value has the same
     * fixed-width format.
     */
    @Query("SELECT * FROM message_list_table ORDER BY createTime DESC")
    suspend fun getAllMessages(): List<MessageList>

    @Query("DELETE FROM message_list_table")
    suspend fun deleteAll()
}
