/*
 * Callback object that stores its captured user's id in the shared choice state when invoked.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.runtime.MutableIntState
import com.eldetra.instant.data.User

internal class SelectUserChoiceFromList(
    private val user: User,
    private val choice: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        choice.intValue = user.userid
    }
}
