/*
 * Draws the favorites entry of a TV category list as a ListItem. A remembered Boolean, kept
 * current by a FavoritesFocusChanged callback, and uiState.showFavorites together pick the
 * background, the label styling through FavoritesLabel, and whether the item carries the
 * selected-category FocusRequester. A click calls selectFavorites on the view model through
 * FavoritesClick.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemColors
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft

@OptIn(ExperimentalTvMaterial3Api::class)
internal class FavoritesItem(
    private val selectedCategoryFocusRequester: FocusRequester,
    private val categoryItemColors: ListItemColors,
    private val uiState: State<SeriesUiState>,
    private val viewModel: SeriesViewModel,
) {
    @Composable
    operator fun invoke(lazyItemScope: TvLazyListItemScope) {
        // Remembered so the focus flag survives recomposition; it stays false until the first
        // focus event arrives.
        val isFavFocused = remember {
            mutableStateOf(false)
        }
        // The callback is remembered as well, so one instance writes to the same state across
        // recompositions.
        val onFavFocusChanged = remember { FavoritesFocusChanged(isFavFocused) }
        // Focused and selected wins over either state alone: red at 0.65 alpha with gold at 0.28,
        // against red-soft at 0.45 when only selected and red at 0.52 when only focused, each
        // fading to transparent. The focusRequester is attached only while showFavorites is true,
        // so requesting focus on selectedCategoryFocusRequester lands here only when favorites is
        // the selected category.
        ListItem(
            selected = uiState.value.showFavorites,
            onClick = FavoritesClick(viewModel),
            // Gradient depends on focus and on whether favorites is the selected category.
            modifier = Modifier
                .onFocusChanged(onFavFocusChanged)
                .then(
                    if (isFavFocused.value && uiState.value.showFavorites) Modifier.background(
                        brush = Brush.horizontalGradient(listOf(accentRed.copy(alpha = 0.65f), accentGold.copy(alpha = 0.28f), Color.Transparent)),
                    ) else if (uiState.value.showFavorites) Modifier.background(
                        brush = Brush.horizontalGradient(listOf(accentRedSoft.copy(alpha = 0.45f), accentRed.copy(alpha = 0.22f), Color.Transparent)),
                    ) else if (isFavFocused.value) Modifier.background(
                        brush = Brush.horizontalGradient(listOf(accentRed.copy(alpha = 0.52f), accentGold.copy(alpha = 0.22f), Color.Transparent)),
                    ) else Modifier,
                )
                .then(if (uiState.value.showFavorites) Modifier.focusRequester(selectedCategoryFocusRequester) else Modifier),
            colors = categoryItemColors,
            headlineContent = { FavoritesLabel(isFavFocused, uiState)() },
        )
    }
}
