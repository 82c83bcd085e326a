/*
 * Parcelable company record. The Parcel constructor reads the values in exactly the order
 * writeToParcel writes them: five strings, then the helpline list. CREATOR rebuilds instances
 * through that constructor.
 */
package com.soltador.android.entity

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfo(
    var cid:String,
    var cname:String,
    var product:String,
    var agent_id:String,
    var service_tel:String,
    var helpline_tel:List<Map<String,List<HelplineTel>>>):Parcelable{
    /**
     * Each readString()!! throws if the parcel holds a null at that position. The non-null fields
     * are written as strings, so a round trip stays consistent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,

        mutableListOf<Map<String,List<HelplineTel>>>().apply {
            // readList fills the new list in place, using HelplineTel's class loader for nested
            // values. The cast is unchecked, so element types are not verified.
            parcel.readList(this as MutableList<Any?>, HelplineTel::class.java.classLoader)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        parcel.writeString(cname)
        parcel.writeString(product)
        parcel.writeString(agent_id)
        parcel.writeString(service_tel)
        parcel.writeList(helpline_tel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyInfo> {
        override fun createFromParcel(parcel: Parcel): CompanyInfo {
            return CompanyInfo(parcel)
        }

        override fun newArray(size: Int): Array<CompanyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
