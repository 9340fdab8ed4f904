/*
 * Draws one entry of a lazy user list: a divider, the login as a heading, then a full-width row
 * with the formatted user label. The list is captured once, and the instance is invoked per index
 * from a lazy item callback that passes its LazyItemScope.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

class UserItemContent(private val items: List<User>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider()
            LayoutText(
                item.login,
                style = MaterialTheme.typography.headlineSmall
            )
            // fillParentMaxWidth is only reachable through LazyItemScope, hence with(scope);
            // spacedBy with Alignment.End pushes the single label to the row's right edge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    space = dimensionResource(R.dimen.padding),
                    alignment = Alignment.End
                ),
                verticalAlignment = Alignment.Top,
                modifier = with(scope) { Modifier.fillParentMaxWidth() }
            ) {
                // The userid fills the user_label format string's argument.
                LayoutText(
                    stringResource(R.string.user_label, item.userid),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
