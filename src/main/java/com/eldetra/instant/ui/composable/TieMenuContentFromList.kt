package com.eldetra.instant.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User

/**
 * Offers only remove listener. Unlike TieMenuContent it has no check against me, so the same item
 * appears even on the viewer's own row.
 */
internal class TieMenuContentFromList(
    private val onDeleteTieRequest: (Int, Int) -> Unit,
    private val user: User,
    private val chatProperties: ChatProperties,
    private val choice: MutableIntState,
) {

    @Composable
    operator fun invoke(scope: ColumnScope): Unit = with(scope) {
        DropdownMenuItem(
            text = INSTANTChatPropertiesPageSingletons.removeListenerText,
            onClick = {
                onDeleteTieRequest(user.userid, chatProperties.chatid)
                choice.intValue = 0
            },
        )
    }
}
