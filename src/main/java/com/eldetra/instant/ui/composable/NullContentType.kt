/*
 * Function object that ignores its argument and returns null for any item.
 */
package com.eldetra.instant.ui.composable

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
