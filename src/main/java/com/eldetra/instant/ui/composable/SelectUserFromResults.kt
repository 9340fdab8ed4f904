/*
 * Click handler for one search result. Running it stores the user's id in choice, and readers of
 * that state then recompose with the new choice.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.runtime.MutableIntState
import com.eldetra.instant.data.User

/**
 * Writes this user's userid into choice; a userid of 0 looks the same as a reset.
 */
internal class SelectUserFromResults(
 private val  user: User,
 private val  choice: MutableIntState
) : Function0<Unit> {
  override fun invoke() {
    choice.intValue = user.userid
  }
}
