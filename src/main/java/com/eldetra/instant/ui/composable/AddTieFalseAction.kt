/*
 * Callback object that requests a tie with flag false for its captured user and chat, then sets
 * choice to 0.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.runtime.MutableIntState
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User

internal class AddTieFalseAction(
    private val onAddTieRequest: (Int, Int, Boolean) -> Unit,
    private val user: User,
    private val chatProperties: ChatProperties,
    private val choice: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        // Both ids are read from the captured objects on each invoke.
        onAddTieRequest(user.userid, chatProperties.chatid, false)
        choice.intValue = 0
    }
}
