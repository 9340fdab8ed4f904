/*
 * Supplies a content-type function that answers null for any item.
 */
package com.eldetra.instant.ui.composable

internal val NoContentType: (Any?) -> Nothing? = { null }
