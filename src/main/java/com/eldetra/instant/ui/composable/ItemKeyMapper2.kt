/*
 * Index-to-key adapter that returns key(items[index]) for a given index.
 */
package com.eldetra.instant.ui.composable

class ItemKeyMapper2(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
