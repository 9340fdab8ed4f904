package com.eldetra.instant.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.eldetra.instant.R
import com.eldetra.instant.data.Chat
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText

@Composable
/**
 * Displays the page containing the list of chats and their summary information.
 * Allows the user to open a chat or search for another user.
 * @param chats The list of chats to inflate the page with.
 * @param enabled Whether the search feature should be enabled.
 * @param modifier Used to modify the layout of the page.
 * @param onOpenChat Runs when the user wishes to open an existing chat.
 * @param onSearchRequest Runs when the user wishes to search for another user.
 */
fun INSTANTChatsPage(
    chats: List<Chat>,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onOpenChat: ((Int) -> Unit),
    onSearchRequest: () -> Unit
) {
    INSTANTPageColumn(modifier = modifier, headermargin = 0.dp) {
        // PageTitle
        item(content = INSTANTChatsPageSingletons.chatsHeader)

        //For every chat we display a row with their label, chatId and whether we are admin or listener.
        items(chats.size) { index ->
            //Display each group chat
            val chat = chats[index]

            // The whole block is clickable and passes chat.chatid, not the list index, so
            // onOpenChat gets the chat's own id. For example, the third preview row sends 2.
            Column(
                modifier = Modifier.clickable(onClick= {onOpenChat(chat.chatid) }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LayoutText(
                    text = chat.label,
                    style = MaterialTheme.typography.headlineSmall
                )
                // fillParentMaxWidth is available because this runs inside a lazy item scope, so
                // the row spans the list's width. spacedBy with Alignment.End packs the labels
                // against the right edge with padding between them.
                Row(
                    modifier = Modifier.fillParentMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding), alignment = Alignment.End),
                    verticalAlignment = Alignment.Top
                ) {
                    LayoutText(
                        text = stringResource(R.string.chat_label, chat.chatid),
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Exactly one role label is shown. The admin label shows when cansend is true,
                    // otherwise the listener label.
                    if (chat.cansend) { // if we are admin or not
                        LayoutText(
                            text = stringResource(R.string.you_are_admin_label),
                            style = MaterialTheme.typography.bodySmall
                        )
                    } else {
                        LayoutText(
                            text = stringResource(R.string.you_are_listener_label),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // A divider follows every chat, including the last, which also separates the list from
            // the search section below.
            HorizontalDivider()
        }

        // The search section is always the last item. With an empty chats list it sits directly
        // under the title, so a new chat can still be started.
        item {
            Row(
                modifier = Modifier.fillParentMaxWidth().padding(top = dimensionResource(R.dimen.padding)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    LayoutText(
                        text = stringResource(R.string.search_for_users_label),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Only this button follows enabled. Chat rows above stay clickable whatever
                    // enabled is.
                    LayoutButton(
                        label = stringResource(R.string.new_chat_label),
                        onclick = onSearchRequest,
                        enabled = enabled,
                        textstyle = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            //Hint on how to start a new chat
            LayoutText(
                text = stringResource(R.string.chats_hint),
                color = MaterialTheme.colorScheme.outline
            )
        }
    }
}

@Preview(widthDp = 512, heightDp = 1024)
@Composable
/**
 * A Jetpack Compose UI Preview for the INSTANTChatsPage composable.
 */
fun ChatsPreview() {
    // The rows mix cansend false and true so both role labels appear in the preview.
    val chats = listOf<Chat>(
        Chat(
            0,
            "dummy_0000",
            false
        ),
        Chat(
            1,
            "dummy_0001",
            true
        ),
        Chat(
            2,
            "dummy_0002",
            true
        ),
    )
    INSTANTChatsPage(
        chats = chats,
        enabled = true,
        onOpenChat = { },
        onSearchRequest = { }
    )
}
