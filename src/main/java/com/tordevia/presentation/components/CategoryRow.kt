/*
 * Generic composable that shows a title above a horizontally scrolling TV lazy row and draws each
 * element through the caller's itemContent. The title padding and the row content padding are both
 * 32dp horizontally, which lines up the first item with the title. An empty list shows only the
 * title.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.textWhite

/**
 * A titled, horizontally scrolling row of items.
 */
@Composable
fun <T> CategoryRow(
    title: String,
    items: List<T>,
    itemContent: @Composable (T) -> Unit,
) {
    Column {
        Text(
            title,
            modifier = Modifier.padding(horizontal = 32.dp),
            color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
        )
        // contentPadding instead of modifier padding lets items scroll to the screen edge while
        // the first item still starts at 32dp.
        TvLazyRow(
            modifier = Modifier.padding(top = 12.dp),
            contentPadding = PaddingValues(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // No key is given, so items are tracked by position in the list.
            items(items) { item -> itemContent(item) }
        }
    }
}
