/*
 * Holds the composable lambdas the top app bar draws: the app icon, the menu icon and the texts of
 * the menu entries. Each lambda is created once as a property of an object, so every use of an
 * entry passes the same instance. Each lambda resolves its string resource only when it is
 * composed, so the text follows the current locale. Most entries draw plain LayoutText, and only
 * chat deletion changes the colour.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.LayoutText

/** Shared icons and menu entries of the top app bar. */
object INSTANTTopAppBarSingletons {
    /**
     * The AnimatedVisibilityScope receiver limits this to AnimatedVisibility content. The app name
     * serves as the icon's content description.
     */
    internal val appIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            ImageVector.vectorResource(id = R.drawable.instant_icon),
            stringResource(R.string.app_name)
        )
    }

    /**
     * Each menu entry is its own shared instance, even where the text repeats.
     * return_to_chats_label appears three times and settings_label twice, so changing one label's
     * text means changing every copy.
     */
    internal val resetIdentityKeyText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.reset_my_identity_key_label)
        )
    }

    /**
     * Text of the entry that copies the request id of the server's last answer.
     */
    internal val copyRequestIdText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.copy_request_id_label)
        )
    }

    /**
     * Same label as chatsSettingsText, but a separate instance.
     */
    internal val errorSettingsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.settings_label)
        )
    }

    /**
     * First of the three return_to_chats_label entries.
     */
    internal val errorReturnToChatsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.return_to_chats_label)
        )
    }

    /**
     * Second settings_label entry.
     */
    internal val chatsSettingsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.settings_label)
        )
    }

    /**
     * Uses go_to_alerts_label, which no other entry shares.
     */
    internal val chatsAlertsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.go_to_alerts_label)
        )
    }

    /**
     * Uses view_properties_label, which no other entry shares.
     */
    internal val chatViewPropertiesText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.view_properties_label)
        )
    }

    /**
     * Second return_to_chats_label entry.
     */
    internal val chatReturnToChatsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.return_to_chats_label)
        )
    }

    /**
     * Uses return_to_chat_label, a different resource from the return_to_chats_label of three
     * other entries.
     */
    internal val propertiesReturnToChatText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.return_to_chat_label)
        )
    }

    /**
     * The error colour marks chat deletion as destructive, setting it apart from the other
     * entries.
     */
    internal val propertiesDeleteChatText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.delete_chat_label),
            color = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Third copy of the return_to_chats_label entry.
     */
    internal val otherReturnToChatsText: @Composable () -> Unit = {
        LayoutText(
            text = stringResource(R.string.return_to_chats_label)
        )
    }

    /**
     * The content description is a literal string rather than a string resource, so screen readers
     * announce it as written whatever the locale.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Menu, "Options")
    }
}
