package com.soltador.android.net

/**
 * 网络访问返回总类
 */
data class ApiResponse<T>(val result: T, val code: String, val message: String)
