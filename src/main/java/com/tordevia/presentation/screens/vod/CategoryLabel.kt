/*
 * Draws a category name on one line, styled by whether it is selected and whether the shared focus
 * flag is set. When either holds, the text scrolls as a marquee and is clipped instead of
 * ellipsized. Selected categories are white and bold, and others are muted and normal weight.
 */
package com.tordevia.presentation.screens.vod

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
internal fun CategoryLabel(category: Category, isSelected: Boolean, isCatFocused: MutableState<Boolean>) {
        // Reading isCatFocused.value here makes the label recompose whenever the focus handler
        // flips the flag.
        Text(
            text = category.name,
            modifier = if (isCatFocused.value || isSelected) Modifier.basicMarquee() else Modifier,
            color = if (isSelected) textWhite else textMuted,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            overflow = if (isCatFocused.value || isSelected) TextOverflow.Clip else TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
