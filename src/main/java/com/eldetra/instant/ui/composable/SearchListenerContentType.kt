/*
 * Turns a per-item content-type function into a per-index one, so a lazy list can ask by position.
 */
package com.eldetra.instant.ui.composable

class SearchListenerContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must be inside items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
