/*
 * Room type converters that store a ProxyItem as one Gson JSON string and parse it back, with null
 * mapping to null both ways.
 */
package com.soltador.android.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProxyItemConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromProxyItem(proxyItem: ProxyItem?): String? {
        return proxyItem?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toProxyItem(data: String?): ProxyItem? {
        return data?.let { gson.fromJson(it, object : TypeToken<ProxyItem>() {}.type) }
    }
}
