/*
 * Composable callable that adds exactly one dropdown item to a column scope, picked by whether the
 * row's user id equals me. Either item, when clicked, requests deletion of a tie for a user id and
 * the chat id, then sets the shared choice to 0.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User

/**
 * Dropdown menu content for user tie actions.
 */
internal class TieMenuContent(
    private val user: User,
    private val me: Int,
    private val onDeleteTieRequest: (Int, Int) -> Unit,
    private val chatProperties: ChatProperties,
    private val choice: MutableIntState,
) {

    @Composable
    operator fun invoke(scope: ColumnScope): Unit = with(scope) {
        // For example, userid 7 with me 7 takes this branch and passes me, while userid 5 takes
        // the else branch and passes 5.
        if (user.userid == me) {
            DropdownMenuItem(
                text = INSTANTChatPropertiesPageSingletons.deleteSelfText,
                onClick = {
                    onDeleteTieRequest(me, chatProperties.chatid)
                    choice.intValue = 0
                },
            )
        } else {
            DropdownMenuItem(
                text = INSTANTChatPropertiesPageSingletons.removeAdminText,
                onClick = {
                    onDeleteTieRequest(user.userid, chatProperties.chatid)
                    choice.intValue = 0
                },
            )
        }
    }
}
