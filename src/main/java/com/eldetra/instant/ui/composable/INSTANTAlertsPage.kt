package com.eldetra.instant.ui.composable

import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText

/**
 * What the app has told the user, newest first.
 * @param alerts The texts told, newest first.
 * @param onReturnToChats Goes back to the chat list.
 */
@Composable
fun INSTANTAlertsPage(
    modifier: Modifier = Modifier,
    alerts: List<String>,
    onReturnToChats: () -> Unit,
) {
    INSTANTPageColumn(modifier = modifier) {
        item(content = INSTANTAlertsPageSingletons.alertsHeader)
        items(alerts) { alert ->
            LayoutText(stringResource(R.string.alert_label), style = MaterialTheme.typography.labelSmall)
            LayoutText(alert)
            HorizontalDivider()
        }
        item(content = INSTANTAlertsPageSingletons.noMoreAlerts)
        item {
            LayoutButton(label = stringResource(R.string.return_to_chats_label), onclick = onReturnToChats)
        }
    }
}
