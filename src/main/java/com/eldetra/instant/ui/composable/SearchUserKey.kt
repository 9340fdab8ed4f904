/*
 * Turns a per-user key function into an index-based one by reading the user at each index.
 */
package com.eldetra.instant.ui.composable

import com.eldetra.instant.data.User

internal class SearchUserKey(
    private val key: (User) -> Any,
    private val items: List<User>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
