/*
 * Turns a key function into a key lookup by index into the items list.
 */
package com.eldetra.instant.ui.composable

import com.eldetra.instant.data.User

private class ItemKeyLambda(private val key: (Any) -> Any, private val items: List<User>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
