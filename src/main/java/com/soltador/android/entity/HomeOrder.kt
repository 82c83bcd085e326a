package com.soltador.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * orderId is the key, so inserting an order again replaces the stored copy. names needs
 * Converters.
 */
@Entity(tableName = "home_order_table")
@TypeConverters(Converters::class, ProxyItemConverter::class)

data class HomeOrder (
    var statusDesc: String?,
    var type: Int,
    var segmentInfo: String?,
    var segmentDate: String?,
    var goSegment: String?,
    var backSegment: String?,
    var createTime: String?,
    var names: List<String>,
    var status: String?,
    var totalMoney: String?,
    @PrimaryKey
    var orderId: String,
    var seatNo: String?,
    var line: String?,
    var arriveDate: String?,
    var directionalUrl: String?,
    var level: String?,
    var segmentTime: String?,
    var tripTime: String?,
    var segmentWeek: String?,
    var segmentStationInfo: String?
)
