/*
 * Serializable pair of chatid and offset, each stored as a plain Int.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class GetMessagesRequest(
    val chatid: Int,
    val offset: Int
)
