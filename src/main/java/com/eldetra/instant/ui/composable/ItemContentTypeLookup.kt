/*
 * Turns a per-item contentType function into a lookup by list index.
 */
package com.eldetra.instant.ui.composable

class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items:List<Any?>):(Int)->Any?{
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
