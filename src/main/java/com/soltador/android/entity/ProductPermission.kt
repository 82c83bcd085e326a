/*
 * Holds ten on/off flags and two strings, and makes them Parcelable so the object can travel
 * inside a Parcel. writeToParcel writes each flag as one byte and then the two strings. The parcel
 * constructor reads them back in the same order, and CREATOR calls that constructor to rebuild
 * instances.
 */
package com.soltador.android.entity

import android.os.Parcel
import android.os.Parcelable

data class ProductPermission(
    var train: Boolean,
    var hotel: Boolean,
    var domesticAir: Boolean,
    var internationalAir: Boolean,
    var expense: Boolean,
    var internationalAirDemand: Boolean,
    var travel: Boolean,
    var outDomesticAir: Boolean,
    var outHotel: Boolean,
    var car: Boolean,
    var permissonString: String,
    var groupPermissonString: String,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and any byte other than 0
     * becomes true. The !! throws NullPointerException if either string in the parcel is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Each flag is written as 1 or 0. Adding or reordering a field here needs the same change in
     * the parcel constructor, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (train) 1 else 0)
        parcel.writeByte(if (hotel) 1 else 0)
        parcel.writeByte(if (domesticAir) 1 else 0)
        parcel.writeByte(if (internationalAir) 1 else 0)
        parcel.writeByte(if (expense) 1 else 0)
        parcel.writeByte(if (internationalAirDemand) 1 else 0)
        parcel.writeByte(if (travel) 1 else 0)
        parcel.writeByte(if (outDomesticAir) 1 else 0)
        parcel.writeByte(if (outHotel) 1 else 0)
        parcel.writeByte(if (car) 1 else 0)
        parcel.writeString(permissonString)
        parcel.writeString(groupPermissonString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductPermission> {
        override fun createFromParcel(parcel: Parcel): ProductPermission {
            return ProductPermission(parcel)
        }

        override fun newArray(size: Int): Array<ProductPermission?> {
            return arrayOfNulls(size)
        }
    }
}
