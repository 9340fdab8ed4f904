/*
 * Builds the app's root screen from the view model's UI state: a top app bar above a centered
 * column, capped at 600 dp wide, whose content page is picked by the page type. The state is
 * collected once, and title, send permission and the background-work indicator are derived from it
 * on every recomposition. Each page gets plain data plus lambdas that call back into the view
 * model, so all changes go through the model and come back as new state. The only local state is
 * the bar's tap counter, which reveals the background-work indicator. External pages are opened by
 * starting an ACTION_VIEW intent with the given Context.
 */
package com.eldetra.instant.ui.composable

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.eldetra.instant.R
import com.eldetra.instant.data.Chat
import com.eldetra.instant.data.ChatProperties
import com.eldetra.instant.data.PageType
import com.eldetra.instant.utils.DateTimeConverter

/**
 * The model defaults to the view model from viewModel() for the current owner, so callers normally
 * pass only the context.
 */
@Composable
fun INSTANTApp(
    context: Context,
    modifier: Modifier = Modifier,
    model: INSTANTViewModel = viewModel(),
) {
    // Each new state emission recomposes everything below, so every derived value here is
    // recomputed from the latest state.
    val uiState by model.uiState.collectAsState()

    // Tap counter from the top app bar, wraps around at 10
    var taps by remember { mutableIntStateOf(0) }

    // When connected the bar shows the name from state, otherwise the offline label.
    val title = when {
        uiState.connected -> uiState.name
        else -> stringResource(R.string.offline_label)
    }

    // chats
    val chats = uiState.chats
    val currentChat = uiState.currentChat
    // Looked up by chat id, as the Chat and properties branches do. A null id matches no chat, so
    // cansend below falls back to false.
    val currentChatProperties = chats.find { it.chatid == currentChat }

    // The bar gets false both when no chat is selected and when the selected id is not in the
    // list.
    val cansend = currentChatProperties?.cansend ?: false

    // Because the counter wraps at 10, taps 5 to 9 show the indicator and 0 to 4 hide it. For
    // example, the fifth tap sets taps to 5 and shows it, and the tenth tap resets it to 0 and
    // hides it.
    val showBackgroundWork = taps >= 5

    // A null count becomes -1 so the bar always gets an Int. The pages below read
    // uiState.backgroundWork directly instead.
    val backgroundWork = uiState.backgroundWork ?: -1

    val pageType = uiState.pageType


    Box(
        modifier = modifier,

    ) {
        // Fills the box and paints the surface color. The bar takes its own height, and the
        // content row below takes the rest through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // The arguments are positional, so their order must match the bar's parameter list.
            // The delete action deletes the current chat and then returns to the chat list. It
            // needs currentChat to be non-null at tap time.
            INSTANTTopAppBar(
                modifier,
                title,
                TopAppBarDefaults.pinnedScrollBehavior(),
                { model.changeIKey() },
                { model.copyRequestID() },
                { model.openSettings() },
                { model.openAlerts() },
                { model.returnToChats() },
                { model.returnToChat() },
                { model.openChatProperties() },
                cansend,
                { model.deleteChat(uiState.currentChat!!); model.returnToChats() },
                { taps = (taps + 1) % 10 },
                showBackgroundWork,
                backgroundWork,
                pageType,
            )
            // Starts from the caller's modifier, so the caller's settings also reach most pages.
            // The Chats and Chat pages get a plain Modifier instead and skip this padding and
            // weight.
            val innerModifier = modifier
                .weight(1f)
                .padding(
                    horizontal = dimensionResource(R.dimen.padding),
                    vertical = 0.dp,
                )

            // The row centers the width-capped column, so on wide screens the content stays at
            // most 600 dp wide in the middle.
            Row(modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Column(modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = 600.dp)
                ) {

                    when (pageType) {
                        // The page shows as busy only while the background count is positive.
                        PageType.Register -> INSTANTRegisterPage(
                            innerModifier,
                            { context.startActivity(Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://chat-service.example/privacy")
                            ))},
                            { model.register(it) },
                            uiState.backgroundWork!! > 0,
                            uiState.connected,
                            uiState.errorText,
                        )

                        // Each ChatProperties entry is reduced to a Chat that keeps only its id,
                        // label and send flag.
                        PageType.Chats -> INSTANTChatsPage(
                            uiState.chats.map{ Chat(it.chatid, it.label, it.cansend) },
                            uiState.connected,
                            Modifier,
                            { model.openChat(it) },
                            { model.openSearchTab() },
                        )

                        PageType.Chat -> {

                            // first needs a chat whose id equals currentChat. With none it throws
                            // NoSuchElementException, unlike the find used for cansend above.
                            val currentChatProperties =
                                uiState.chats.first {it.chatid == uiState.currentChat}
                            // Messages are keyed by chat id, and a chat with no loaded messages
                            // gets an empty list.
                            val messages =
                                uiState.messages[uiState.currentChat] ?: listOf()

                            // The busy flag here uses != 0, so a null count also counts as busy.
                            // The other pages use > 0.
                            INSTANTChatPage(
                                Modifier,
                                { model.sendMessage(it) },
                                messages ,
                                { model.returnToChats() },
                                uiState.backgroundWork != 0,
                                uiState.connected,
                                { model.getMessages(it) },
                                currentChatProperties,
                                uiState.id,
                            )
                        }

                        // The new-chat callback passes the chosen admins, listeners and label
                        // straight to the model. The search results come back through
                        // uiState.users.
                        PageType.Search -> INSTANTSearchPage(
                            innerModifier,
                            uiState.users,
                            { admins, listeners, label ->
                                model.newChat(admins, listeners, label)
                            },
                            { model.search(it) },
                            { model.returnToChats() },
                            uiState.backgroundWork!! > 0,
                            uiState.connected,
                        )

                        // An error with no text falls back to the generic unlabeled-error string.
                        PageType.Error -> INSTANTErrorPage(
                            innerModifier,
                            uiState.errorText
                                ?: stringResource(R.string.unlabeled_error),
                            { model.copyRequestID() },
                            { context.startActivity(Intent(
                                Intent.ACTION_VIEW,
                                    Uri.parse("http://chat-service.example/index")
                            ))},
                        )

                        PageType.Settings -> {
                            // The date and time are read again on every recomposition of this
                            // branch. The save callback hands the edited values to the model.
                            val dateTime = DateTimeConverter.getDateTime()
                            INSTANTSettingsPage(
                                innerModifier,
                                dateTime,
                                { date, time ->
                                    model.saveDateTime(date, time)
                                },
                                { model.returnToChats() },
                                { model.resetAddress(it) }
                            )
                        }

                        // The alerts page only lists uiState.alerts and offers a way back to the
                        // chat list.
                        PageType.Alerts -> INSTANTAlertsPage(
                            innerModifier,
                            uiState.alerts,
                            { model.returnToChats() },
                        )

                        PageType.ChatProperties -> {
                            // This is the same lookup as the Chat branch, so a missing current
                            // chat throws here as well.
                            val chatProperties: ChatProperties =
                                uiState.chats.first {it.chatid == uiState.currentChat }

                            // Tie callbacks pass a user id and chat id to the model, and adding
                            // also passes whether the user is an admin. uiState.id is passed along
                            // with the chat's properties.
                            INSTANTChatPropertiesPage(
                                innerModifier,
                                chatProperties,
                                { model.returnToChat() },
                                { model.search(it) },
                                uiState.connected,
                                uiState.users,
                                { userid, chatid, admin ->
                                    model.addTie(userid, chatid, admin) },
                                { userid, chatid ->
                                    model.deleteTie(userid, chatid) },
                                uiState.backgroundWork!! > 0,
                                uiState.id
                            )
                        }
                    }
                }
            }
        }
    }
}
