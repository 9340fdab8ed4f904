package com.eldetra.instant.ui.composable

// Default content type for list items: always null.
object ItemsDefaultLambda : Function1<Any?, Nothing?> {
  /**
   * Returns null for every argument, null included.
   */
  override fun invoke(it: Any?): Nothing? {
    return null
  }
}
