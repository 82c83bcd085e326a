/*
 * Serializable banner record holding an image URL, link URL and title.
 */
package com.soltador.android.entity

import java.io.Serializable

data class Banner (var imgUrl:String,var url:String,var title:String): Serializable
