package com.soltador.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One message of the message list (also the first page kept in Room)
 */
@Entity(tableName = "message_list_table")
data class MessageList(
    @PrimaryKey
    var id: Long,
    var msgContent: String?,
    var createTime: String?,
    var received: Boolean?,
    var msgType: String?,
    var detailUrl: String?
)
