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
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText
import com.eldetra.instant.utils.LayoutTextField

/**
 * Searches users and gathers the admins and listeners of a new chat, each row's menu putting a
 * user into a list or taking them out again.
 * @param users The last search's results.
 * @param onNewChat Creates a chat with the admins, the listeners and the label chosen.
 * @param onSearch Searches users whose login holds the query.
 * @param onReturnToChats Goes back to the chat list.
 * @param loading Whether a request is under way.
 * @param connected Whether the server can be reached.
 */
@Composable
fun INSTANTSearchPage(
    modifier: Modifier = Modifier,
    users: List<User>,
    onNewChat: (List<User>, List<User>, String) -> Unit,
    onSearch: (String) -> Unit,
    onReturnToChats: () -> Unit,
    loading: Boolean,
    connected: Boolean,
) {
    var query by rememberSaveable { mutableStateOf("") }
    var label by rememberSaveable { mutableStateOf("") }
    var searched by rememberSaveable { mutableStateOf(false) }
    // The userid whose menu is open; 0 when none is.
    val choice = remember { mutableIntStateOf(0) }
    val admins = remember { mutableStateOf(listOf<User>()) }
    val listeners = remember { mutableStateOf(listOf<User>()) }

    INSTANTPageColumn(modifier = modifier) {
        item {
            LayoutText(stringResource(R.string.search_label), style = MaterialTheme.typography.headlineSmall)
            HorizontalDivider()
            LayoutText(stringResource(R.string.add_people_label), color = MaterialTheme.colorScheme.outline)
            LayoutTextField(
                value = query,
                onValueChange = { query = it },
                label = stringResource(R.string.query_placeholder),
            )
            LayoutButton(
                label = stringResource(R.string.search_label),
                onclick = { searched = true; onSearch(query) },
                enabled = connected && !loading,
            )
        }
        if (searched) {
            item {
                LayoutText(
                    stringResource(if (users.isEmpty()) R.string.empty_search_results_label else R.string.search_results_label),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        val results = SearchUserItemContent(users, choice, admins, listeners)
        items(
            users.size,
            key = SearchUserKey({ it.userid }, users),
            contentType = SearchUserContentType(SearchUserNullContentType, users),
        ) { results(this, it) }

        item { LayoutText(stringResource(R.string.admins_label), style = MaterialTheme.typography.titleMedium) }
        if (admins.value.isEmpty()) {
            item { LayoutText(stringResource(R.string.no_people_label), color = MaterialTheme.colorScheme.outline) }
        }
        val adminRows = SearchAdminItemContent(admins.value, choice, admins)
        items(admins.value.size, key = SearchAdminKey({ "admin ${(it as User).userid}" }, admins.value)) {
            adminRows(this, it)
        }

        item { LayoutText(stringResource(R.string.listeners_label), style = MaterialTheme.typography.titleMedium) }
        if (listeners.value.isEmpty()) {
            item { LayoutText(stringResource(R.string.no_people_label), color = MaterialTheme.colorScheme.outline) }
        }
        val listenerRows = SearchListenerItemContent(listeners.value, choice, listeners)
        items(listeners.value.size, key = SearchListenerKey({ "listener ${(it as User).userid}" }, listeners.value)) {
            listenerRows(this, it)
        }

        item {
            HorizontalDivider()
            LayoutTextField(
                value = label,
                onValueChange = { label = it },
                label = stringResource(R.string.label_placeholder),
            )
            LayoutButton(
                label = stringResource(R.string.create_chat_label),
                onclick = { onNewChat(admins.value, listeners.value, label) },
                enabled = connected && !loading,
            )
            LayoutButton(label = stringResource(R.string.return_to_chats_label), onclick = onReturnToChats)
        }
    }
}
