package com.eldetra.instant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText
import com.eldetra.instant.utils.LayoutTextField

/**
 * The first page: the user picks a login and registers it with the server.
 * @param onPrivacyRequest Opens the privacy page.
 * @param onRegister Registers the login typed.
 * @param loading Whether a request is under way.
 * @param connected Whether the server can be reached.
 * @param errorText The text of the last refused request, if any.
 */
@Composable
fun INSTANTRegisterPage(
    modifier: Modifier = Modifier,
    onPrivacyRequest: () -> Unit,
    onRegister: (String) -> Unit,
    loading: Boolean,
    connected: Boolean,
    errorText: String?,
) {
    var login by rememberSaveable { mutableStateOf("") }
    INSTANTPageColumn(modifier = modifier) {
        item(content = INSTANTRegisterPageSingletons.icon)
        item(content = INSTANTRegisterPageSingletons.greeting)
        item(content = INSTANTRegisterPageSingletons.loginHint)
        item {
            LayoutTextField(
                value = login,
                onValueChange = { login = it },
                label = stringResource(R.string.login_placeholder),
            )
        }
        errorText?.let {
            item { LayoutText(it, color = MaterialTheme.colorScheme.error) }
        }
        item {
            LayoutButton(
                label = stringResource(R.string.register_this_name),
                onclick = { onRegister(login) },
                enabled = connected && !loading,
            )
            AnimatedVisibility(
                visible = loading,
                content = INSTANTRegisterPageSingletons.loadingResponse,
            )
        }
        item {
            LayoutText(
                stringResource(R.string.link_to_privacy_page),
                modifier = Modifier.clickable(onClick = onPrivacyRequest),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
