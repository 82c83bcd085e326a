/*
 * Wraps a single session_id string in a data class.
 */
package com.soltador.android.entity

data class SeeId (
    var session_id: String
)
