/*
 * Draws one user entry of a lazy list: a divider, the user's login, a dropdown menu for that user
 * and a right-aligned label with the user id. The shared choice state links the entries, because a
 * user's menu is expanded only while choice holds that user's userid. A click on the entry hands
 * the user and choice to SelectUserChoice, and dismissing the menu hands choice to ResetChoice.
 * The menu body comes from TieMenuContent, which receives the same choice, caller id and delete
 * callback.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

internal class ChatPropertyItemContent(
    private val items: List<User>,
    private val choice: MutableIntState,
    private val me: Int,
    private val onDeleteTieRequest: (Int, Int) -> Unit,
    private val chatProperties: ChatProperties
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, or the lookup throws.
        val user = items[index]
        // Because remember is keyed on choice and user, the click handler is built again only when
        // one of them changes, so recompositions keep the same handler.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier =
                Modifier.clickable(onClick = remember(choice, user) { SelectUserChoice(user, choice) })
        ) {
            HorizontalDivider()
            LayoutText(user.login, style = MaterialTheme.typography.headlineSmall)
            // The menu of a user is open while that user is the current choice
            DropdownMenu(
                expanded = choice.intValue == user.userid,
                onDismissRequest = remember(choice) { ResetChoice(choice) },
                content = {
                    TieMenuContent(
                        user = user,
                        me = me,
                        onDeleteTieRequest = onDeleteTieRequest,
                        chatProperties = chatProperties,
                        choice = choice
                    )(this)
                }
            )
            // fillParentMaxWidth exists only in LazyItemScope, which is why the scope is passed
            // in. Spanning the list width lets Alignment.End push the label to the right edge.
            Row(
                modifier = with(scope) { Modifier.fillParentMaxWidth() },
                horizontalArrangement =
                    Arrangement.spacedBy(dimensionResource(R.dimen.padding), Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // The user_label string resource is formatted with the numeric userid.
                LayoutText(
                    stringResource(R.string.user_label, user.userid),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
