/*
 * Pairs a product name with a contact number and passes both through a Parcel, written and read
 * back in the same order.
 */
package com.soltador.android.entity

import android.os.Parcel
import android.os.Parcelable

data class HelplineTel(
    var product_name: String,
    var contact_tel: String
) : Parcelable {
    /**
     * Throws NullPointerException if either string in the Parcel is null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(product_name)
        writeString(contact_tel)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HelplineTel> {
        override fun createFromParcel(parcel: Parcel): HelplineTel = HelplineTel(parcel)
        override fun newArray(size: Int): Array<HelplineTel?> = arrayOfNulls(size)
    }
}
