/*
 * Holds a login name and numeric id for kotlinx.serialization.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

/**
 * By default, property names must match the serialized keys exactly.
 */
@Serializable
data class WhoAmIResponse(
    val login: String,
    val id: Int
)
