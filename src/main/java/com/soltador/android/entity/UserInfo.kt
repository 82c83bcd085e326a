/*
 * Holds a user's aid, name, head image URL and department name, and passes them between Android
 * components as a Parcelable.
 */
package com.soltador.android.entity

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(var aid:String, var name:String,var head_img_url:String,var dept_name:String) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; a null string fails the
     * !! check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aid)
        parcel.writeString(name)
        parcel.writeString(head_img_url)
        parcel.writeString(dept_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when rebuilding a UserInfo from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }


}
