/*
 * Renders the localized favorites caption at 13sp for FavoritesItem. The text is white while the
 * item is focused or favorites is selected, and muted otherwise. It is bold only when selected, so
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

internal class FavoritesLabel(
    private val isFavFocused: MutableState<Boolean>,
    private val uiState: State<SeriesUiState>,
) {
    @Composable
    operator fun invoke() {
        // Both state values are read during composition, so a change to either one recomposes the
        // label.
        Text(
            text = stringResource(R.string.categories_favorites),
            fontSize = 13.sp,
            color = if (isFavFocused.value || uiState.value.showFavorites) textWhite else textMuted,
            fontWeight = if (uiState.value.showFavorites) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
