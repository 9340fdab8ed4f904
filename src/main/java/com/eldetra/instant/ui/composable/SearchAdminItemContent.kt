/*
 * Draws one user of a lazy list of admin search results: a divider, the login, a user id label
 * pushed to the right, and a dropdown menu. choice is the shared MutableIntState that holds the
 * userid whose menu is open. A row click hands the user and that state to SelectUserFromAdmins.
 * Dismissing resets choice to 0 through ResetChoiceFromAdmins, and the menu entries come from
 * AdminMenuItems with the admins state.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.eldetra.instant.R
import com.eldetra.instant.data.User
import com.eldetra.instant.utils.LayoutText

/**
 * The two state objects are shared by every row, so a write from any row or menu reaches all of
 * them.
 */
internal class SearchAdminItemContent(
  private val items: List<User>,
private val choiceDelegate: MutableIntState,
private val adminsDelegate: MutableState<List<User>>,
) {
  @Composable
  public operator fun invoke(
      itemScope: LazyItemScope,
      index: Int,
  ) {
    // index comes from the lazy list and must lie within items, or this throws.
    val user = items[index]
    // Reading through the delegate makes this item recompose when the choice changes.
    val usrchoice by choiceDelegate
    // The handler is keyed on the state and the user, so a slot reused for another user gets a new
    // click handler.
    Column(
        modifier = Modifier.clickable(onClick = remember(choiceDelegate, user) { SelectUserFromAdmins(user,choiceDelegate) }),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    ) {
      // Every row starts with a divider, so there is one above the first user too.
      HorizontalDivider()
      LayoutText(user.login,
          style = MaterialTheme.typography.headlineSmall)
      // The menu of a user is open while that user is the current choice
      DropdownMenu(expanded = usrchoice==user.userid,
          onDismissRequest = remember(choiceDelegate) { ResetChoiceFromAdmins(choiceDelegate) }) {AdminMenuItems(adminsDelegate,user,choiceDelegate)(this, currentComposer, 0)}
      // fillParentMaxWidth needs the item scope. Spanning the list's width lets Alignment.End push
      // the label to the right edge.
      Row(
          modifier = with(itemScope) { Modifier.fillParentMaxWidth() },
          horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding),Alignment.End),
          verticalAlignment = Alignment.Top,
      ) {
        // user_label formats the numeric userid into the label.
        LayoutText(stringResource(R.string.user_label,user.userid),
            style = MaterialTheme.typography.bodySmall)
      }
    }
  }
}
