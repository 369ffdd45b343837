/*
 * Renders one category name in the rail on a single line, white and bold when selected and muted
 * otherwise.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.tordevia.domain.model.Category
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
internal fun CategoryLabel(
    category: Category,
    isSelected: Boolean,
    isCatFocused: MutableState<Boolean>
) {
    // isCatFocused is read during composition, so any write to it, such as from
    // CategoryFocusChanged, recomposes the label. When the category is focused or selected, the
    // text is clipped and scrolls as a marquee instead of ending in an ellipsis.
    Text(
        text = category.name,
        color = if (isSelected) textWhite else textMuted,
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        overflow = if (isCatFocused.value || isSelected)
            TextOverflow.Clip else TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = if (isCatFocused.value || isSelected)
            Modifier.basicMarquee() else Modifier
    )
}
