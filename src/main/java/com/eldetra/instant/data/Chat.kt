package com.eldetra.instant.data

import kotlinx.serialization.Serializable

/**
 * A chat the user is tied to, as the chat list shows it; cansend is true where the user is an admin.
 */
@Serializable
data class Chat(
    val chatid: Int,
    val label: String,
    val cansend: Boolean
)
