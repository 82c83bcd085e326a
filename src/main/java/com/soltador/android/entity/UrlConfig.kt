package com.soltador.android.entity

/**
 * H5 page paths, relative to IpManager.getDataInteractiveIP()
 */
data class UrlConfig(
    var agreement: String,
    var privacy: String,
    var menuAir: String,
    var menuHotel: String,
    var menuTrain: String,
    var menuCar: String,
    var menuApproval: String,
    var menuTravel: String,
    var menuExpense: String,
    var menuOrder: String
)
