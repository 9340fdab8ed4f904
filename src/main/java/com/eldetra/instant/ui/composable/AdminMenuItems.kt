/*
 * Renders one dropdown menu entry labelled with the remove-admin text, whose click drops the given
 * user from the shared admins list and resets the choice state to 0. The click handler is
 * remembered by the composer and rebuilt only when admins, user or choice changes, or when nothing
 * is stored yet.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.eldetra.instant.data.User

// Menu entry that removes the user from the admins.
internal class AdminMenuItems(
  private val admins: MutableState<List<User>>,
  private val user: User,
  private val choice: MutableIntState
) {
  @Composable
  operator fun invoke(
    scope: ColumnScope,
    composer2: Composer,
    changed: Int
  ) {
    sourceInformation(composer2, "C186@7428L120,179@7078L492:INSTANTSearchPage.kt#uu2oom")
    // The body runs when ((changed and 17) xor 16) is nonzero or the composer is not skipping;
    // otherwise the whole group is skipped.
    if (changed and 17 xor 16 != 0 || !composer2.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            1436983976,
            changed,
            -1,
            "com.eldetra.instant.ui.composable.INSTANTSearchPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (INSTANTSearchPage.kt:179)"
        )
      }
      DropdownMenuItem(
          INSTANTSearchPageSingletons.removeAdminText,
          run {
            sourceInformationMarkerStart(composer2, -2037856352, "CC(remember):INSTANTSearchPage.kt#9igjgp")
            // A change in any of the three captured values makes the stored lambda stale, since it
            // closes over them.
            val invalid = composer2.changed(admins) or composer2.changed(user) or
                composer2.changed(
                    choice
                )
            var onClick = composer2.rememberedValue()
            // Empty means nothing is remembered yet, so the first composition always builds the
            // lambda.
            if (invalid || onClick == Composer.Companion.Empty) {
              // With admins [a, b] and user b the list becomes [a]; if the user is absent the list
              // stays the same.
              onClick = {
                admins.value = admins.value - user
                choice.intValue = 0
              }
              composer2.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer2)
            @Suppress("UNCHECKED_CAST")
            onClick as () -> Unit
          }
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer2.skipToGroupEnd()
    }
  }
}
