/*
 * Serializable chatid with a list of Message, whose type must also be serializable.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class GetMessagesResponse(
    val chatid: Int,
    val messages: List<Message>
)
