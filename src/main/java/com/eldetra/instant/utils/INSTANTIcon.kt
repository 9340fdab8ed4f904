/*
 * Draws the app's vector icon at a fixed 96 dp, tinted with the theme's primary colour and
 * described by the app name for accessibility services.
 */
package com.eldetra.instant.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.eldetra.instant.R

/**
 * The app's icon, centred in the space the modifier gives it.
 */
@Composable
fun INSTANTIcon(modifier: Modifier = Modifier) {
    // The Box takes the caller's modifier, so it may be larger than the icon, and Center keeps the
    // 96 dp icon in its middle.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The tint replaces the drawable's own colours, so the icon follows the theme.
        Icon(
            ImageVector.vectorResource(id = R.drawable.instant_icon),
            stringResource(R.string.app_name),
            modifier = Modifier.size(96.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
