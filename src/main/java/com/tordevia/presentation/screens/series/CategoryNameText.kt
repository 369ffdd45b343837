/*
 * Draws a category name on a single line whose look follows its selection and a shared focus flag:
 * selected names are white and bold, others muted and normal weight.
 */
package com.tordevia.presentation.screens.series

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
internal fun CategoryNameText(
    category: Category,
    isSelected: Boolean,
    isCatFocusedDelegate: MutableState<Boolean>
) {
    Text(
        text = category.name,
        // marquee only while focused or selected
        modifier = if (!CategoryRow.readCategoryFocus(isCatFocusedDelegate) && !isSelected) Modifier else Modifier.basicMarquee(),
        color = if (isSelected) textWhite else textMuted,
        fontSize = 13.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        overflow = when {
            // Focus is tested first, then selection, and both give Clip to match the marquee case;
            // only a name that is neither focused nor selected stays static and ends in an
            // ellipsis when too long.
            CategoryRow.readCategoryFocus(isCatFocusedDelegate) -> TextOverflow.Clip
            isSelected -> TextOverflow.Clip
            else -> TextOverflow.Ellipsis
        },
        maxLines = 1
    )
}
