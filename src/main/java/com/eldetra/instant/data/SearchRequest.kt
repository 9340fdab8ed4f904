/*
 * Serializable payload wrapping one query string; the serialization plugin generates its
 * serializer.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class SearchRequest(
    val query: String
)
