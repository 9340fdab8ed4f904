/*
 * Draws one row of a lazy list of listener users, as the item content that the list calls with its
 * scope and an index. The row takes its User from items and shows a divider, the login, an action
 * menu and an id label. A tap stores the user's id in the shared choiceState through
 * SelectUserFromListeners, and that write is what expands the menu on the matching row.
 * listenersState is only passed on to the menu's entries, and dismissing the menu goes to
 * ResetChoiceFromListeners with the same state.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

/**
 * Every row reads the same choiceState, so a menu opens only for rows whose userid equals that one
 * value.
 */
class SearchListenerItemContent(
    private val items: List<Any>,
    private val choiceState: MutableIntState,
    private val listenersState: MutableState<List<User>>
) :
    @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Called by the lazy list for each visible index. It reads only items, choiceState and the
     * scope, so a new choice recomposes every row that reads it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a User, or this cast throws ClassCastException.
        val item = items[index] as User
        // A tap anywhere in the column, including the divider, opens this user's menu.
        Column(
            modifier = Modifier.clickable(onClick = SelectUserFromListeners(item, choiceState)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The divider comes first, so every row, including the first, opens with a line above
            // its login.
            HorizontalDivider()
            // The login is the row's main text, and it is also the text that tests tap to open the
            // menu.
            LayoutText(text = item.login, style = MaterialTheme.typography.headlineSmall)
            // The menu is open for the user whose id is the current choice
            DropdownMenu(
                expanded = choiceState.intValue == item.userid,
                onDismissRequest = ResetChoiceFromListeners(choiceState)) {
                // ListenerMenuItems gets listenersState, this row's user and the shared choice,
                // and is invoked at once in the menu's column scope with the current composer.
                ListenerMenuItems(listenersState, item, choiceState)(this, currentComposer, 0)
            }
            // fillParentMaxWidth spans the lazy list's width, not the column's, so End pushes the
            // id label to the list's trailing edge.
            Row(
                modifier = with(scope) { Modifier.fillParentMaxWidth() },
                horizontalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.padding),
                    Alignment.End
                ),
                verticalAlignment = Alignment.Top
            ) {
                // user_label is filled with the numeric userid, so two users with the same login
                // still show different labels.
                LayoutText(
                    text = stringResource(R.string.user_label, item.userid),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
