/*
 * Serializable payload pairing an integer chatid with two lists of User values.
 */
package com.eldetra.instant.data

import kotlinx.serialization.Serializable

@Serializable
data class GetPropertiesResponse(val chatid: Int, val admins: List<User>, val listeners: List<User>)
