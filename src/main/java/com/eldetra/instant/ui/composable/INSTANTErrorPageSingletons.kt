/*
 * Supplies three lazy-list items for the error page: the app icon, a headline-style fatal title
 * and a body-style hint. Each is a lambda created once with the object.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTIcon
import com.eldetra.instant.utils.LayoutText

/** Shared list items of the error page. */
object INSTANTErrorPageSingletons {
    /**
     * This item needs the LazyItemScope receiver, because fillParentMaxWidth sizes the icon to the
     * full width of the enclosing lazy list.
     */
    internal val icon: @Composable LazyItemScope.() -> Unit = {
        INSTANTIcon(Modifier.fillParentMaxWidth())
    }

    internal val fatalTitle: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(
                R.string.fatal
            ), style = MaterialTheme.typography.headlineSmall
        )
    }

    internal val invalidVersionHint: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(
                R.string.invalid_version_hint
            ), style = MaterialTheme.typography.bodyLarge
        )
    }
}
