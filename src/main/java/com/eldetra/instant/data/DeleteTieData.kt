/*
 * Serializable pair of userid and chatid; both fields are required when decoding.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class DeleteTieData(
    val userid: Int,
    val chatid: Int
)
