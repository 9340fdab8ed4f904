/*
 * Gives the search page four action labels as lambdas without a receiver, so any composable slot
 * can host them. The add labels keep the default text color, while the remove labels use
 * onErrorContainer.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared action labels of the search page. */
object INSTANTSearchPageSingletons {
    internal val addAsAdminText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.add_as_admin_action)
        )
    }

    internal val addAsListenerText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.add_as_listener_action)
        )
    }

    /**
     * Uses onErrorContainer rather than the error color of the chat properties labels with the
     * same text, so the two sets are not interchangeable.
     */
    internal val removeAdminText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.remove_admin_action),
            color = MaterialTheme.colorScheme.onErrorContainer
        )
    }

    internal val removeListenerText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.remove_listener_action),
            color = MaterialTheme.colorScheme.onErrorContainer
        )
    }
}
