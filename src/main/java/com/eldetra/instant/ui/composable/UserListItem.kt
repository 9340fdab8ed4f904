/*
 * Draws one entry of a lazy user list: a divider, the login, a dropdown menu and a right-aligned
 * id label. The caller-owned choice holds a user id; a row's menu is expanded only while choice
 * equals its userid, so with distinct ids at most one menu is open. Tapping writes the row's id,
 * dismissing writes -2.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

@Composable
fun LazyItemScope.UserListItem(
    items: List<User>,
    index: Int,
    choice: MutableIntState,
    onDeleteTieRequest: (Int, Int) -> Unit,
    chatProperties: ChatProperties
) {
    // Throws if index is outside items.
    val user = items[index]
    // Selecting a user opens its dropdown menu
    Column(modifier = Modifier.clickable {
        choice.intValue = user.userid
    }) {
        HorizontalDivider()
        LayoutText(user.login,
            style = MaterialTheme.typography.headlineSmall)
        DropdownMenu(expanded = choice.intValue == user.userid,
            onDismissRequest = {choice.intValue = -2}
        ) {
            // The call returns a function, applied here to the menu's scope so its content is
            // emitted inside the menu.
            TieMenuContentFromList(onDeleteTieRequest, user, chatProperties, choice)(this)
        }
        Row(
            modifier = Modifier.fillParentMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                space = dimensionResource(R.dimen.padding),
                alignment = Alignment.End
            )
        ) {
            LayoutText(stringResource(R.string.user_label, user.userid),
                style = MaterialTheme.typography.bodySmall)
        }
    }
}
