/*
 * Draws the Favorites label text, with a color and weight that reflect focus and selection.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tordevia.R
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

internal class FavoritesLabel(
    private val isFavFocused: androidx.compose.runtime.MutableState<Boolean>,
    private val uiState: androidx.compose.runtime.State<VodUiState>,
) {
    @Composable
    operator fun invoke() {
        // The text is white when focused or selected and muted otherwise, and bold only when
        // selected, so a focused but unselected item shows white normal-weight text.
        androidx.tv.material3.Text(
            text = stringResource(R.string.categories_favorites),
            color = if (isFavFocused.value || uiState.value.showFavorites) textWhite else textMuted,
            fontSize = 13.sp,
            fontWeight = if (uiState.value.showFavorites) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
