/*
 * Renders the Favorites entry of the category list as a TV list item. Its background and label
 * depend on two states: a local focus flag, and whether favorites is the selected category in the
 * view model's UI state. Focus changes reach that flag through FavoritesFocusChanged, and
 * FavoritesLabel reads the same flag. Clicks call selectFavorites on the view model, and the
 * shared focus requester is attached only while favorites is selected.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.ListItem
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft

internal class FavoritesCategoryItem(
    private val selectedCategoryFocusRequester: FocusRequester,
    private val categoryItemColors: androidx.tv.material3.ListItemColors,
    private val uiState: androidx.compose.runtime.State<VodUiState>,
    private val viewModel: VodViewModel,
) {
    @Composable
    operator fun invoke(item: androidx.tv.foundation.lazy.list.TvLazyListItemScope) {
        // The flag is remembered so it survives recomposition, and it starts false until the first
        // focus event arrives.
        val isFavFocused = remember { mutableStateOf(false) }
        val favModifier = Modifier
            .onFocusChanged(remember { FavoritesFocusChanged(isFavFocused) })
            .then(
                when {
                    // Branch order matters because the first match wins: focused and selected gets
                    // red at 0.65, selected alone gets a softer red at 0.45, and focused alone
                    // gets red at 0.52 fading to gold at 0.22.
                    isFavFocused.value && uiState.value.showFavorites ->
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRed.copy(alpha = 0.65f),
                                    accentGold.copy(alpha = 0.28f),
                                    Color.Transparent,
                                ),
                            ),
                        )
                    uiState.value.showFavorites ->
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRedSoft.copy(alpha = 0.45f),
                                    accentRed.copy(alpha = 0.22f),
                                    Color.Transparent,
                                ),
                            ),
                        )
                    isFavFocused.value ->
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRed.copy(alpha = 0.52f),
                                    accentGold.copy(alpha = 0.22f),
                                    Color.Transparent,
                                ),
                            ),
                        )
                    else -> Modifier
                },
            )
            .then(
                if (uiState.value.showFavorites) {
                    // Only the selected category holds the shared requester, so a focus request on
                    // it lands here when favorites is selected.
                    Modifier.focusRequester(selectedCategoryFocusRequester)
                } else {
                    Modifier
                },
            )

        // Selection, the gradient and the label all read uiState.value, so the item recomposes
        // when the UI state changes.
        ListItem(
            selected = uiState.value.showFavorites,
            colors = categoryItemColors,
            onClick = SelectFavoritesAction(viewModel),
            modifier = favModifier,
            headlineContent = { FavoritesLabel(isFavFocused, uiState)() },
        )
    }
}
