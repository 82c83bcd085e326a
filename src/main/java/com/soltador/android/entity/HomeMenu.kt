/*
 * A name and an Int picture id, Serializable so it can be put in a Bundle.
 */
package com.soltador.android.entity

import java.io.Serializable

data class HomeMenu(var name: String, var picId: Int) : Serializable
