package com.eldetra.instant.ui.composable

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText
import com.eldetra.instant.utils.LayoutTextField

/**
 * A chat's admins and listeners, with a search to tie more users to it. Each row's menu breaks
 * that user's tie, or the user's own; an admin's search results offer to add them.
 * @param chatProperties The chat, with its admins and listeners.
 * @param onReturnToChat Goes back to the chat.
 * @param onSearch Searches users whose login holds the query.
 * @param connected Whether the server can be reached.
 * @param users The last search's results.
 * @param onAddTieRequest Ties a user (first) to the chat (second), as admin when the flag is set.
 * @param onDeleteTieRequest Breaks a user's (first) tie to the chat (second).
 * @param loading Whether a request is under way.
 * @param me The user's id.
 */
@Composable
fun INSTANTChatPropertiesPage(
    modifier: Modifier = Modifier,
    chatProperties: ChatProperties,
    onReturnToChat: () -> Unit,
    onSearch: (String) -> Unit,
    connected: Boolean,
    users: List<User>,
    onAddTieRequest: (Int, Int, Boolean) -> Unit,
    onDeleteTieRequest: (Int, Int) -> Unit,
    loading: Boolean,
    me: Int,
) {
    var query by rememberSaveable { mutableStateOf("") }
    // The userid whose menu is open; 0 when none is.
    val choice = remember { mutableIntStateOf(0) }

    INSTANTPageColumn(modifier = modifier) {
        item {
            LayoutText(stringResource(R.string.chatproperties_label), style = MaterialTheme.typography.headlineSmall)
            LayoutText(chatProperties.label)
            LayoutText(stringResource(R.string.chat_label, chatProperties.chatid), style = MaterialTheme.typography.bodySmall)
            HorizontalDivider()
            LayoutText(stringResource(R.string.add_tie_label), style = MaterialTheme.typography.titleMedium)
            LayoutTextField(
                value = query,
                onValueChange = { query = it },
                label = stringResource(R.string.query_placeholder),
            )
            LayoutButton(
                label = stringResource(R.string.search_label),
                onclick = { onSearch(query) },
                enabled = connected && !loading,
            )
        }
        // Only an admin may tie users to the chat, so only an admin's results have a menu.
        if (chatProperties.cansend) {
            val results = ChatPropertiesItemContent(users, chatProperties, choice, onAddTieRequest)
            items(users.size) { results(this, it) }
        } else {
            val results = UserItemContent(users)
            items(users.size) { results(this, it) }
        }
        item(content = INSTANTChatPropertiesPageSingletons.divider)

        item { LayoutText(stringResource(R.string.admins_label), style = MaterialTheme.typography.headlineSmall) }
        val admins = ChatPropertyItemContent(chatProperties.admins, choice, me, onDeleteTieRequest, chatProperties)
        items(chatProperties.admins.size) { admins(this, it) }

        if (chatProperties.cansend) {
            item {
                HorizontalDivider()
                LayoutText(stringResource(R.string.listeners_label), style = MaterialTheme.typography.headlineSmall)
            }
        } else {
            item(content = INSTANTChatPropertiesPageSingletons.deniedListenersHeader)
        }
        items(chatProperties.listeners.size) {
            UserListItem(chatProperties.listeners, it, choice, onDeleteTieRequest, chatProperties)
        }

        item {
            HorizontalDivider()
            LayoutButton(label = stringResource(R.string.return_to_chat_label), onclick = onReturnToChat)
        }
    }
}
