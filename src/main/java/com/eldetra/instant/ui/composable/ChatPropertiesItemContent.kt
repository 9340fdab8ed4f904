/*
 * Renders one lazy-list row for the user at a given index, skipping users already in
 * chatProperties' admins or listeners. The row is clickable and shows the login, a dropdown menu
 * with two add actions, and a right-aligned user id label. A single MutableIntState, choice, is
 * shared by every row and decides which row's menu is open. The click, dismiss and menu handlers
 * are objects built from choice, user, chatProperties and onAddTieRequest, and are cached with
 * remember.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

/**
 * Called once per index from a lazy list, so items must cover every index it is given.
 */
class ChatPropertiesItemContent(
    private val items: List<User>,
    private val chatProperties: ChatProperties,
    private val choice: MutableIntState,
    private val onAddTieRequest: (Int, Int, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items[index] throws if index is outside the list.
        val user = items[index]
        // Only users that are neither admins nor listeners get a row
        if (chatProperties.admins.contains(user) || chatProperties.listeners.contains(user)) return
        HorizontalDivider()
        // Keyed on choice and user, so a row that is reused for another user gets a new handler
        // instead of one bound to the previous user.
        val onClick = remember(choice, user) {
            SelectUserChoiceFromAdd(
                user = user,
                choice = choice,
            )
        }
        Column(modifier = Modifier.clickable(onClick = onClick)) {
            HorizontalDivider()
            LayoutText(text = user.login, style = MaterialTheme.typography.headlineSmall)
            // The menu is open for the user whose id is the current choice
            val expanded = choice.intValue == user.userid
            // Keyed only on choice, so rows share equivalent dismiss handlers whatever their user.
            val dismissRequest = remember(choice) { ResetChoiceFromAdd(choice) }
            DropdownMenu(expanded = expanded, onDismissRequest = dismissRequest) {
                // Both menu actions take the same four inputs and are rebuilt when any of them
                // changes; only the handler class differs.
                val addAdmin = remember(onAddTieRequest, user, chatProperties, choice) {
                    AddTieAction(
                        onAddTieRequest = onAddTieRequest,
                        user = user,
                        chatProperties = chatProperties,
                        choice = choice,
                    )
                }
                DropdownMenuItem(text = { Text(text = stringResource(id = R.string.add_as_admin_action)) }, onClick = addAdmin)
                val addListener = remember(onAddTieRequest, user, chatProperties, choice) {
                    AddTieFalseAction(
                        onAddTieRequest = onAddTieRequest,
                        user = user,
                        chatProperties = chatProperties,
                        choice = choice,
                    )
                }
                DropdownMenuItem(text = { Text(text = stringResource(id = R.string.add_as_listener_action)) }, onClick = addListener)
            }
            // fillParentMaxWidth needs the LazyItemScope; with the full list width, End alignment
            // pushes the id label to the right edge.
            Row(
                modifier = with(scope) { Modifier.fillParentMaxWidth() },
                horizontalArrangement = Arrangement.spacedBy(
                    space = dimensionResource(id = R.dimen.padding),
                    alignment = Alignment.End,
                ),
                verticalAlignment = Alignment.Top,
            ) {
                LayoutText(
                    text = stringResource(id = R.string.user_label, user.userid),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
