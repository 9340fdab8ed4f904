/*
 * Draws the two dropdown entries for one search result: one appends the user to admins, the other
 * to listeners. Both lists are MutableState shared with the caller. The class is called with an
 * explicit Composer and a changed mask, and it skips the whole group when nothing changed and the
 * composer is skipping. Each entry keeps its click handler in its own remembered slot, rebuilt
 * when its list state, the user or choice changes. Every handler ends by setting choice to 0.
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

// Menu entries that add the user to the admins or to the listeners.
internal class ResultMenuItems(
  private val admins: MutableState<List<User>>,
  private val user: User,
  private val choice: MutableIntState,
  private val listeners: MutableState<List<User>>
) {
  /**
   * Draws two items for one user: one adds the user to admins, the other adds the user to
   * listeners.
   */
  @Composable
  operator fun invoke(
    scope: ColumnScope,
    composer2: Composer,
    changed: Int
  ) {
    sourceInformation(composer2, "C107@4414L131,103@4201L370,116@4812L137,112@4596L379:INSTANTSearchPage.kt#uu2oom")
    // Computed as ((changed and 17) xor 16) != 0. With changed = 16: 16 and 17 = 16, and 16 xor 16
    // = 0, so the body is skipped if the composer is skipping. With 17 or 0 the result is nonzero
    // and the body runs.
    if (changed and 17 xor 16 != 0 || !composer2.skipping) {
      // Each traceEventStart here needs the matching traceEventEnd at the end of this branch.
      if (isTraceInProgress()) {
        traceEventStart(
            -29602698,
            changed,
            -1,
            "com.eldetra.instant.ui.composable.INSTANTSearchPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (INSTANTSearchPage.kt:103)"
        )
      }
      // The label comes first and the click handler second.
      DropdownMenuItem(
          INSTANTSearchPageSingletons.addAsAdminText,
          run {
            // Opens the marker that brackets this entry's remember logic, and it is closed once
            // the handler is settled.
            sourceInformationMarkerStart(composer2, 1616586073, "CC(remember):INSTANTSearchPage.kt#9igjgp")
            // The stored click handler is rebuilt only when admins, user or choice changed, or
            // when no handler is stored yet. Otherwise the same instance is reused across
            // recompositions.
            val invalid = composer2.changed(admins) or composer2.changed(user) or
                composer2.changed(
                    choice
                )
            // Remembered values are read by position, so this slot belongs to the admins entry and
            // the listeners entry reads the next one. Swapping the two entries would swap the
            // slots.
            var onClick = composer2.rememberedValue()
            if (invalid || onClick == Composer.Companion.Empty) {
              // A new list is assigned, not mutated in place. A user already in admins is appended
              // a second time. choice goes to 0 only after the list is written.
              onClick = {
                admins.value = admins.value + user
                choice.intValue = 0
              }
              // Stored so the next composition reuses it unless one of the keys changes.
              composer2.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer2)
            // rememberedValue is typed Any?, so the handler is cast back to its function type.
            @Suppress("UNCHECKED_CAST")
            onClick as () -> Unit
          }
      )
      // Same remember pattern as above, keyed on listeners instead of admins.
      DropdownMenuItem(
          INSTANTSearchPageSingletons.addAsListenerText,
          run {
            // Opens the marker for the second entry's remember logic, closed after its handler is
            // settled.
            sourceInformationMarkerStart(composer2, 1616598815, "CC(remember):INSTANTSearchPage.kt#9igjgp")
            val invalid = composer2.changed(listeners) or composer2.changed(user) or
                composer2.changed(
                    choice
                )
            // The second slot of this group, read after the admins handler.
            var onClick = composer2.rememberedValue()
            if (invalid || onClick == Composer.Companion.Empty) {
              // A user already in listeners is appended again; choice is reset after the write.
              onClick = {
                listeners.value = listeners.value + user
                choice.intValue = 0
              }
              // Stored so the next composition reuses it.
              composer2.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer2)
            @Suppress("UNCHECKED_CAST")
            onClick as () -> Unit
          }
      )
      // Closes the trace opened at the start of the branch under the same check.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Nothing to redraw, so the rest of this group is skipped.
      composer2.skipToGroupEnd()
    }
  }
}
