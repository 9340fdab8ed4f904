/*
 * A function that ignores its argument and always returns null.
 */
package com.eldetra.instant.ui.composable

object NullKey: (Any?)->Nothing?{
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
