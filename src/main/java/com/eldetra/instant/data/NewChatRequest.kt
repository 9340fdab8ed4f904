/*
 * Serializable payload with two integer ID lists, admins and listeners, plus a text label.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class NewChatRequest(
    val admins: List<Int>,
    val listeners: List<Int>,
    val label: String
)
