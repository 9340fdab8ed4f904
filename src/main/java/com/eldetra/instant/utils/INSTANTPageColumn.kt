/*
 * Wraps LazyColumn in the app's page spacing: headermargin on top, the standard padding at the
 * bottom and small_padding between items, with callers adding items through the LazyListScope
 * content.
 */
package com.eldetra.instant.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.eldetra.instant.R

/**
 * The scrolling column every page is laid out in, with headermargin above its first item.
 */
@Composable
fun INSTANTPageColumn(
    modifier: Modifier = Modifier,
    headermargin: Dp = dimensionResource(R.dimen.padding),
    content: LazyListScope.() -> Unit,
) {
    // contentPadding lies inside the scroll, so the top margin scrolls away with the first item
    // instead of staying fixed; headermargin changes only the top value.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(top = headermargin, bottom = dimensionResource(R.dimen.padding)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.small_padding)),
        content = content,
    )
}
