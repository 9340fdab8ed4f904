/*
 * Sets choice to 0. SearchAdminItemContent remembers it per choice state and passes it as
 * onDismissRequest.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.runtime.MutableIntState

/**
 * Sets choice back to 0, the same value each menu action writes after it changes a list.
 */
internal class ResetChoiceFromAdmins(
 private val  choice: MutableIntState
) : Function0<Unit> {
  override fun invoke() {
    choice.intValue = 0
  }
}
