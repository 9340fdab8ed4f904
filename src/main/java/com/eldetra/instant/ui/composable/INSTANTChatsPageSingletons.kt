/*
 * Supplies the single heading item at the top of the chats list as a reusable lambda, shown in the
 * theme's headlineSmall style.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared list header of the chats page. */
object INSTANTChatsPageSingletons {
    /**
     * The divider's top padding puts an R.dimen.padding gap between the heading and the line,
     * where the alerts and settings headers have none.
     */
    internal val chatsHeader: @Composable LazyItemScope.() -> Unit = {
        LayoutText(
            stringResource(
                R.string.all_chats_label
            ), style = MaterialTheme.typography.headlineSmall
        )
        HorizontalDivider(Modifier.padding(top = dimensionResource(R.dimen.padding)))
    }
}
