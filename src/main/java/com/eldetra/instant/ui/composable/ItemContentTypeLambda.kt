/*
 * Turns a content type function that takes a user into a lookup by index into items.
 */
package com.eldetra.instant.ui.composable

import com.eldetra.instant.data.User

private class ItemContentTypeLambda(
    private val contentType: (User) -> Any?,
    private val items: List<User>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
