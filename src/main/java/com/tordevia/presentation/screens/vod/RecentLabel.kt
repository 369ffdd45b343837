/*
 * Draws the recently played category label, with a color and weight that reflect focus and the
 * showRecent selection.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tordevia.R
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

internal class RecentLabel(
    private val isRecentFocused: androidx.compose.runtime.MutableState<Boolean>,
    private val uiState: androidx.compose.runtime.State<VodUiState>,
) {
    @Composable
    operator fun invoke() {
        // The text is white when focused or when showRecent is set and muted otherwise, and bold
        // only when selected, so focus alone gives white normal-weight text.
        androidx.tv.material3.Text(
            text = stringResource(R.string.categories_recent_played),
            color = if (isRecentFocused.value || uiState.value.showRecent) textWhite else textMuted,
            fontSize = 13.sp,
            fontWeight = if (uiState.value.showRecent) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
