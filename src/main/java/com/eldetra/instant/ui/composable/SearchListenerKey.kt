/*
 * Same index-to-key adapter, handing the item at index to key and returning its result.
 */
package com.eldetra.instant.ui.composable

class SearchListenerKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must be inside items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
