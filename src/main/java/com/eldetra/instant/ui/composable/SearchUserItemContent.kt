/*
 * Draws one row of a user search result list in a lazy list and holds the shared state that the
 * row reads and writes. The same lists and choice state are handed to every row. Clicking a row
 * and dismissing its menu go through remembered handlers built from that choice state. The menu
 * items get the same admin and listener states, so changes they make show up in every row on the
 * next recomposition.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

/**
 * Every row reads the same choice, admin and listener states, so a change to any of them
 * recomposes the rows that read it.
 */
internal class SearchUserItemContent(
    private val items: List<User>,
    private val choiceState: MutableIntState,
    private val adminsState: MutableState<List<User>>,
    private val listenersState: MutableState<List<User>>,
) {
    /**
     * Called once per lazy-list index with that item's scope; a filtered-out user emits nothing,
     * so the index is still taken but the row is empty.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val user = items[index]
        val adminsList = adminsState.value
        val listenersList = listenersState.value
        // Only users that are neither admins nor listeners get a row
        if (!adminsList.contains(user) && !listenersList.contains(user)) {
            HorizontalDivider()
            // Keyed on the state and the user, so the handler is only rebuilt when either one
            // changes, not on every recomposition.
            val onClick =
                remember(
                    key1 = choiceState,
                    key2 = user,
                ) { SelectUserFromResults(user, choiceState) }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier.clickable(
                        onClick = onClick,
                    ),
            ) {
                LayoutText(user.login, style = MaterialTheme.typography.headlineSmall)
                // The menu opens only when the chosen value equals this user's id; for example, a
                // choice of 42 opens only the row whose userid is 42.
                val expanded = choiceState.intValue == user.userid
                // Keyed only on the choice state, because the dismiss handler does not depend on
                // which user the row shows.
                val onDismiss =
                    remember(key1 = choiceState) { ResetChoiceFromResults(choiceState) }
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = onDismiss,
                ) {
                    // The returned object is called directly with the menu's scope, the current
                    // composer and 0, so its items render inside this menu.
                    ResultMenuItems(
                        admins = adminsState,
                        user = user,
                        choice = choiceState,
                        listeners = listenersState,
                    )(this, currentComposer, 0)
                }
                Row(
                    horizontalArrangement =
                        Arrangement
                            .spacedBy(
                                dimensionResource(R.dimen.padding),
                                Alignment.End,
                            ),
                    verticalAlignment = Alignment.Top,
                    modifier = with(scope) { Modifier.fillParentMaxWidth() },
                ) {
                    LayoutText(
                        text = stringResource(R.string.user_label, user.userid),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
