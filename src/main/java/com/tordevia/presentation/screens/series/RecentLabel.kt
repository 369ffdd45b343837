/*
 * Renders the localized recently-played caption at 13sp. The text is white while the item is
 * focused or showRecent is set, and muted otherwise. It is bold only when showRecent is set, so
 * focus alone brightens the text without bolding it.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

internal class RecentLabel(
    private val isRecentFocused: MutableState<Boolean>,
    private val uiState: State<SeriesUiState>,
) {
    @Composable
    operator fun invoke() {
        // Both state values are read during composition, so a change to either one recomposes the
        // label.
        Text(
            text = stringResource(R.string.categories_recent_played),
            fontSize = 13.sp,
            color = if (isRecentFocused.value || uiState.value.showRecent) textWhite else textMuted,
            fontWeight = if (uiState.value.showRecent) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
