/*
 * Plain value holder for an openId, a nickname and an image string.
 */
package com.soltador.android.entity

data class WxData(var openId: String, var nickname: String, var img: String) {
}
