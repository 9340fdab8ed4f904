/*
 * Applies the key function to the item at a given list index.
 */
package com.eldetra.instant.ui.composable

class ItemKeyLookup(private val key: (Any?) -> Any?, private val items:List<Any?>):(Int)->Any?{
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
