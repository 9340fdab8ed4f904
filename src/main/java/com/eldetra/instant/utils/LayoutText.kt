/*
 * Thin wrapper that passes text, modifier, style and colour to Material 3 Text, so labels across
 * the app share one default style.
 */
package com.eldetra.instant.utils

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The app's text: a Material 3 Text in the given style, in the theme's colour unless one is given.
 */
@Composable
fun LayoutText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyLarge,
    color: Color = Color.Unspecified,
) {
    // Color.Unspecified lets Text take its colour from style, or else from the surrounding content
    // colour.
    Text(text = text, modifier = modifier, style = style, color = color)
}
