package com.eldetra.instant.data

import kotlinx.serialization.Serializable

/**
 * Representa um utilizador
 */
@Serializable
data class User(
    val userid: Int,
    val login: String
)
