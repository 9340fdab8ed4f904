/*
 * Builds the centre-aligned top bar shown above each page. It has a title, a left-hand alert
 * button and an overflow menu whose entries change with the current PageType. The composable keeps
 * one piece of state of its own, whether the menu is open. Navigation, copying and deletion are
 * all handed back to the caller through the callback parameters. Each menu entry closes the menu
 * before invoking its callback, and the whole overflow area is hidden on the Register page.
 */
package com.eldetra.instant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.eldetra.instant.R
import com.eldetra.instant.data.PageType
import com.eldetra.instant.utils.LayoutText

/**
 * The caller supplies everything. pageType picks the menu entries, canDeleteChat matters only on
 * ChatProperties, and hasAlerts chooses between showing the count and the bell icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun INSTANTTopAppBar(
    modifier: Modifier = Modifier,
    name: String,
    scrollBehavior: TopAppBarScrollBehavior,
    onChangeIKeyRequest: () -> Unit,
    onCopyReqID: () -> Unit,
    onGoToSettings: () -> Unit,
    onGoToAlerts: () -> Unit,
    onReturnToChats: () -> Unit,
    onReturnToChat: () -> Unit,
    onGoToProperties: () -> Unit,
    canDeleteChat: Boolean,
    onDeleteChat: () -> Unit,
    easterEgg: () -> Unit,
    hasAlerts: Boolean,
    alertCount: Int,
    pageType: PageType
) {
    // Held with remember, so it survives recomposition but belongs to this bar alone. The overflow
    // button sets it true, and every menu item or dismissal sets it false.
    var showMenu by remember { mutableStateOf(false) }
    // The title and both icon slots share onSurface, so they read alike against the
    // surfaceContainerHigh background. The scrolled container colour is not overridden, so it
    // stays at the library default.
    val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor = MaterialTheme.colorScheme.onSurface
    )
    // An empty name falls back to the app_name string resource, so name = "" shows the app name.
    // ifEmpty only checks for zero length, so a name made only of spaces is shown as it is.
    CenterAlignedTopAppBar(
        title = {
            val completeName = name.ifEmpty { stringResource(R.string.app_name) }
            LayoutText(
                text = completeName,
                style = MaterialTheme.typography.headlineSmall,
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = easterEgg) {
                // The two AnimatedVisibility blocks use opposite conditions. At rest exactly one
                // of the count and the bell is shown, and a change in hasAlerts fades one out
                // while the other fades in. The count is shown as alertCount stands, so hasAlerts
                // = true with alertCount = 0 displays 0.
                AnimatedVisibility(visible = hasAlerts) {
                    LayoutText(
                        text = alertCount.toString(),
                    )
                }
                // The bell has no content description. Pressing this button calls easterEgg, not
                // onGoToAlerts, whichever of the two children is visible.
                AnimatedVisibility(visible = !hasAlerts) {
                    Icon(
                        imageVector = Icons.Default.NotificationsNone,
                        contentDescription = null
                    )
                }
            }
        },
        actions = {
            AnimatedVisibility(visible = pageType != PageType.Register) {
                // The menu stays composed but collapsed while showMenu is false. Tapping outside
                // it goes through onDismissRequest, which only closes it and calls none of the
                // callbacks.
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    // This entry and the next appear on every page that shows the menu, ahead of
                    // the page-specific ones.
                    DropdownMenuItem(
                        text = {
                            LayoutText(
                                text = stringResource(R.string.reset_my_identity_key_label)
                            )
                        },
                        onClick = {
                            showMenu = false
                            onChangeIKeyRequest()
                        }
                    )
                    // As in every entry, showMenu is cleared before the callback runs. The menu is
                    // therefore already marked closed, whatever the callback then does, such as
                    // navigating away.
                    DropdownMenuItem(
                        text = {
                            LayoutText(
                                text = stringResource(R.string.copy_request_id_label)
                            )
                        },
                        onClick = {
                            showMenu = false
                            onCopyReqID()
                        }
                    )
                    // The remaining entries depend on the page currently shown
                    when (pageType) {
                        // Error and Chats both offer settings. They differ only in the second
                        // entry: return to chats here, alerts on Chats.
                        PageType.Error -> {
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.settings_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onGoToSettings()
                                }
                            )
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.return_to_chats_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onReturnToChats()
                                }
                            )
                        }

                        // The chat list is the only page whose menu reaches the alerts page.
                        // Elsewhere the alert button on the left calls easterEgg instead.
                        PageType.Chats -> {
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.settings_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onGoToSettings()
                                }
                            )
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.go_to_alerts_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onGoToAlerts()
                                }
                            )
                        }

                        // On a single chat the entries lead forward to its properties or back to
                        // the chat list.
                        PageType.Chat -> {
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.view_properties_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onGoToProperties()
                                }
                            )
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.return_to_chats_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onReturnToChats()
                                }
                            )
                        }

                        // ChatProperties is the only page whose back entry targets the chat rather
                        // than the chat list.
                        PageType.ChatProperties -> {
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.return_to_chat_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onReturnToChat()
                                }
                            )
                            // The delete entry is composed only when the caller allows it. With
                            // canDeleteChat false this page lists three entries: the two common
                            // ones and return to chat.
                            if (canDeleteChat) {
                                // Sets the delete entry apart by half of the shared padding
                                // dimension. For example, a padding of 16.dp gives an 8.dp gap.
                                Spacer(Modifier.padding(top = dimensionResource(R.dimen.padding) / 2))
                                DropdownMenuItem(
                                    text = {
                                        LayoutText(
                                            text = stringResource(R.string.delete_chat_label)
                                        )
                                    },
                                    onClick = {
                                        showMenu = false
                                        onDeleteChat()
                                    }
                                )
                            }
                        }

                        else -> {
                            // Any page type not matched above gets just the return-to-chats entry
                            // after the two common ones.
                            DropdownMenuItem(
                                text = {
                                    LayoutText(
                                        text = stringResource(R.string.return_to_chats_label)
                                    )
                                },
                                onClick = {
                                    showMenu = false
                                    onReturnToChats()
                                }
                            )
                        }
                    }
                }
                // The only way to open the menu: setting showMenu makes the next recomposition
                // expand the DropdownMenu declared above. The three-dot icon has no content
                // description.
                IconButton(onClick = { showMenu = true }) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = null,
                    )
                }
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Previews the Chats page with hasAlerts false, so the bell icon shows. The menu, if opened, would
 * list reset key, copy request ID, settings and alerts. pinnedScrollBehavior keeps the bar fixed,
 * and every callback does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun TopBarPreview() {
    INSTANTTopAppBar(
        name = "INSTANT",
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(),
        pageType = PageType.Chats,
        onChangeIKeyRequest = {},
        onCopyReqID = {},
        onGoToSettings = {},
        onGoToAlerts = {},
        onReturnToChats = {},
        onReturnToChat = {},
        onGoToProperties = {},
        canDeleteChat = true,
        onDeleteChat = {},
        easterEgg = {},
        hasAlerts = false,
        alertCount = 0
    )
}
