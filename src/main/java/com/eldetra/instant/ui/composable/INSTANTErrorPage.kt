package com.eldetra.instant.ui.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldetra.instant.R
import com.eldetra.instant.utils.INSTANTPageColumn
import com.eldetra.instant.utils.LayoutButton
import com.eldetra.instant.utils.LayoutText

/**
 * Shown after an answer the app can't handle.
 * @param errorText What went wrong.
 * @param onCopyRequestId Copies the last answer's request id.
 * @param onOpenOfficialSite Opens the official site.
 */
@Composable
fun INSTANTErrorPage(
    modifier: Modifier = Modifier,
    errorText: String,
    onCopyRequestId: () -> Unit,
    onOpenOfficialSite: () -> Unit,
) {
    INSTANTPageColumn(modifier = modifier) {
        item(content = INSTANTErrorPageSingletons.icon)
        item(content = INSTANTErrorPageSingletons.fatalTitle)
        item { LayoutText(errorText, color = MaterialTheme.colorScheme.error) }
        item(content = INSTANTErrorPageSingletons.invalidVersionHint)
        item {
            LayoutButton(label = stringResource(R.string.copy_request_id_label), onclick = onCopyRequestId)
        }
        item {
            LayoutButton(label = stringResource(R.string.open_official_site_label), onclick = onOpenOfficialSite)
        }
    }
}
