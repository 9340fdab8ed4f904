/*
 * Turns a per-user content-type function into an index-based one by reading the user at each
 * index.
 */
package com.eldetra.instant.ui.composable

import com.eldetra.instant.data.User

internal class SearchUserContentType(
    private val contentType: (User) -> Any?,
    private val items: List<User>,
) : (Int) -> Any? {
    /**
     * The index must lie within the items list, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
