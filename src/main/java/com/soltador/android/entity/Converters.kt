/*
 * Room converters that store a List<String> as one comma-joined column, for example ["a","b"]
 * becomes "a,b".
 */
package com.soltador.android.entity

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromString(value: String): List<String> {
        // Each piece is trimmed, so "a, b" gives ["a","b"]; an empty string gives [""] rather than
        // an empty list.
        return value.split(",").map { it.trim() }
    }

    @TypeConverter
    fun listToString(list: List<String>): String {
        return list.joinToString(",")
    }
}
