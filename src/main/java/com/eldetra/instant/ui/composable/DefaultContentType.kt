/*
 * Content-type function that ignores its item and always returns null.
 */
package com.eldetra.instant.ui.composable

object DefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
