package com.soltador.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * Room fills in the id on insert when it is 0, and proxyItem is stored through
 * ProxyItemConverter.
 */
@Entity(tableName = "customs_table")
@TypeConverters(ProxyItemConverter::class)
data class CustomS(
    // 主键，使用 Int 并设置自增，数据库会自动生成唯一值。
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0, // 自增主键，默认给 0

    var name: String?,
    var tel: String?,
    var proxyItem: ProxyItem?
)
