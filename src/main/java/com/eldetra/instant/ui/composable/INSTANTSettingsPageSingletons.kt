/*
 * Provides the heading item of the settings list as a lambda built once with the object: the
 * settings label in headlineSmall with a divider flush beneath it, run with a LazyItemScope
 * receiver.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared list header of the settings page. */
object INSTANTSettingsPageSingletons {
    internal val settingsHeader: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(
                R.string.settings_label
            ), style = MaterialTheme.typography.headlineSmall
        )
        HorizontalDivider()
    }
}
