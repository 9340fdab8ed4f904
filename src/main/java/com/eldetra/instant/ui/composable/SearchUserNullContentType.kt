/*
 * A stateless singleton, so every list that passes it shares one instance.
 */
package com.eldetra.instant.ui.composable

// List items carry no content type
internal object SearchUserNullContentType : Function1<Any?, Nothing?> {
  /**
   * Every item maps to null, so all rows share one content type.
   */
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
