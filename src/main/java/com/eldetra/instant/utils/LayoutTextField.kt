/*
 * Outlined text field as wide as its parent, with the label drawn by LayoutText. It holds no text
 * of its own: the caller keeps value and updates it in onValueChange.
 */
package com.eldetra.instant.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A text field as wide as the page, labelled with label.
 */
@Composable
fun LayoutTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    singleLine: Boolean = true,
) {
    // With singleLine true the field stays one line high and scrolls sideways.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { LayoutText(label) },
        singleLine = singleLine,
        modifier = Modifier.fillMaxWidth(),
    )
}
