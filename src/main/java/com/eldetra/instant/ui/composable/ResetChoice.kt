/*
 * Callback object that writes 0 into the shared choice state on each invoke.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.runtime.MutableIntState

internal class ResetChoice(
    private val choice: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        choice.intValue = 0
    }
}
