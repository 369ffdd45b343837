/*
 * Draws one category's name on a single line at 13 sp, bold and white when selected and muted
 * otherwise. The focus flag, set by CategoryFocusListener, only changes how overflow is handled,
 * not the colour.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.ExperimentalFoundationApi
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

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CategoryNameText(
    category: Category,
    isSelected: Boolean,
    isCatFocused: MutableState<Boolean>
) {
    // When the row is focused or selected, overflow is clipped and basicMarquee scrolls the name,
    // which needs the experimental opt-in above; otherwise a long name is cut with an ellipsis.
    Text(
        text = category.name,
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        color = if (isSelected) textWhite else textMuted,
        maxLines = 1,
        overflow = if (isCatFocused.value || isSelected) TextOverflow.Clip else TextOverflow.Ellipsis,
        modifier = if (isCatFocused.value || isSelected) Modifier.basicMarquee() else Modifier
    )
}
