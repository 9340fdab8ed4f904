/*
 * Material 3 Button whose label is drawn through LayoutText, in labelLarge unless textstyle says
 * otherwise.
 */
package com.eldetra.instant.utils

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * A filled button whose only content is its label.
 */
@Composable
fun LayoutButton(
    label: String,
    onclick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textstyle: TextStyle = MaterialTheme.typography.labelLarge,
) {
    // When enabled is false the Button ignores taps, so onclick is not called.
    Button(onClick = onclick, modifier = modifier, enabled = enabled) {
        LayoutText(text = label, style = textstyle)
    }
}
