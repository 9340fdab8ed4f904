/*
 * Serializable payload wrapping a single login string, encoded through kotlinx.serialization's
 * generated serializer.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val login: String
)
