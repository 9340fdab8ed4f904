/*
 * Holds the register page's icon, greeting and login hint as lazy-list items, plus a loading line
 * for animated content, each a lambda created once with the object.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTIcon
import com.eldetra.instant.utils.LayoutText

/** Shared list items and loading text of the register page. */
object INSTANTRegisterPageSingletons {
    internal val icon: @Composable LazyItemScope.() -> Unit = {
        INSTANTIcon(Modifier.fillParentMaxWidth())
    }

    internal val greeting: @Composable LazyItemScope.() -> Unit = {
        LayoutText(text = stringResource(R.string.greeting_message))
    }

    /**
     * The outline color sets the hint apart from the greeting, which keeps the default color.
     */
    internal val loginHint: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(
                R.string.login_hint
            ), color = MaterialTheme.colorScheme.outline
        )
    }

    /**
     * The AnimatedVisibilityScope receiver fits AnimatedVisibility's content slot rather than a
     * lazy item.
     */
    internal val loadingResponse: @Composable AnimatedVisibilityScope.() -> Unit = {
        LayoutText(text = stringResource(R.string.loading_response))
    }
}
