/*
 * Serializable message record: Long messageid and ts, String body, Int sender.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val messageid: Long,
    val ts: Long,
    val body: String,
    val sender: Int
)
