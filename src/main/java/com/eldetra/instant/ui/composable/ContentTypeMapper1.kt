/*
 * Maps a list index to its item's content type via contentType(items[index]).
 */
package com.eldetra.instant.ui.composable

class ContentTypeMapper1(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
