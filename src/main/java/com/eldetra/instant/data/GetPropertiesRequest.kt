/*
 * Serializable payload with a single integer chatid field.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class GetPropertiesRequest(val chatid: Int)
