/*
 * Holds string lists under all, air, hotel, train and car; only car is non-null.
 */
package com.soltador.android.entity

data class ProxyItem(
    var all: List<String>?,
    var air: List<String>?,
    var hotel: List<String>?,
    var train: List<String>?,
    var car: List<String>,
)
