/*
 * Provides two fixed lazy-list items for the alerts page, a heading and an end-of-list line, each
 * held as one lambda created with the object and reused.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared list items of the alerts page. */
object INSTANTAlertsPageSingletons {
    /**
     * The LazyItemScope receiver matches the content parameter of LazyListScope.item, and the
     * divider sits directly under the heading.
     */
    internal val alertsHeader: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(R.string.alerts_label),
            style = MaterialTheme.typography.headlineSmall
        )
        HorizontalDivider()
    }

    internal val noMoreAlerts: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            text = stringResource(R.string.no_more_alerts_label)
        )
    }
}
