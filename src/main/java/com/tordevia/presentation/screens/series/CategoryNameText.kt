package com.tordevia.presentation.screens.series

import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.tordevia.domain.model.Category
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlin.jvm.functions.Function2

/**
 * Name text of a category row; styling depends on the selected flag and the live focus flag.
 */
internal class CategoryNameText(
    private val category: Category,
    private val isSelected: Boolean,
    private val isCatFocusedDelegate: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1
        val `$changed` = p2

        // Skips only when the changed bits show no input changed and the composer permits
        // skipping.
        if (`$changed` and 0x0000000b == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                987619102,
                `$changed`,
                -1,
                "com.tordevia.presentation.screens.series.SeriesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SeriesScreen.kt:327)"
            )
        }

        // Without focus or selection the name ellipsizes; with either it scrolls as a marquee so
        // long names can be read in full.
        Text(
            text = category.name,
            // marquee only while focused or selected
            modifier = if (!CategoryRow.readCategoryFocus(isCatFocusedDelegate) && !isSelected) Modifier else Modifier.basicMarquee(),
            color = if (isSelected) textWhite else textMuted,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            overflow = when {
                // Clip rather than Ellipsis while the marquee runs, so no ellipsis shows during
                // scrolling.
                CategoryRow.readCategoryFocus(isCatFocusedDelegate) -> TextOverflow.Clip
                isSelected -> TextOverflow.Clip
                else -> TextOverflow.Ellipsis
            },
            maxLines = 1
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
