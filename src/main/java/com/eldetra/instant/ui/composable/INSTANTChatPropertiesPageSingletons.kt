/*
 * Keeps the labels and list items of the chat properties page as lambdas built once with the
 * object. The labels without a receiver can go into any composable content parameter, while the
 * LazyItemScope ones fit lazy list items. Destructive actions use the theme's error color, which
 * is read at composition so it follows the current MaterialTheme.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared labels and list items of the chat properties page. */
object INSTANTChatPropertiesPageSingletons {
    internal val addAsListenerText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.add_as_listener_action))
    }

    internal val divider: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
    }

    /**
     * Stacks a divider, a gap, the heading, a divider, the denied-access text and a final divider.
     * The Spacer has no size of its own, so its top padding alone sets the gap above the heading.
     */
    internal val deniedListenersHeader: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
        Spacer(modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding))
        )
        LayoutText(
            text = stringResource(R.string.listeners_label),
            style = MaterialTheme.typography.headlineSmall
        )
        HorizontalDivider()
        LayoutText(
            text = stringResource(R.string.access_denied_124)
        )
        HorizontalDivider()
    }

    /**
     * Uses the same error color as the two remove labels below, while the add labels keep the
     * default color.
     */
    internal val deleteSelfText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.delete_self_action),
            color = MaterialTheme.colorScheme.error)
    }

    internal val removeAdminText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.remove_admin_action),
            color = MaterialTheme.colorScheme.error)
    }

    internal val removeListenerText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.remove_listener_action),
            color = MaterialTheme.colorScheme.error)
    }

    internal val addAsAdminText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.add_as_admin_action))
    }
}
