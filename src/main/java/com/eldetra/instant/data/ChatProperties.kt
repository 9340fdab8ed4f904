package com.eldetra.instant.data

/**
 * A chat the user is tied to, with its admins and listeners once they were fetched.
 */
data class ChatProperties(
    val chatid: Int,
    val label: String,
    val cansend: Boolean,
    val admins: List<User> = listOf(),
    val listeners: List<User> = listOf()
)
