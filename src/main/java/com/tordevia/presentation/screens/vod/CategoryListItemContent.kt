/*
 * Renders the "recent" entry at the head of the category list as a TV ListItem. A remembered focus
 * flag, updated through RecentFocusChanged, and uiState.showRecent together choose a background
 * gradient and whether the item is shown as selected. Clicks go to SelectRecentAction with the
 * view model.
 */
package com.tordevia.presentation.screens.vod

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
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemColors
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft

@Composable
fun TvLazyListItemScope.CategoryListItemContent(
    recentFocusRequester: FocusRequester,
    selectedCategoryFocusRequester: FocusRequester,
    categoryItemColors: ListItemColors,
    uiState: State<VodUiState>,
    viewModel: VodViewModel
) {
    // Per-item flag kept across recompositions. It starts false, so the item first draws as
    // unfocused.
    val isRecentCatItemFocused = remember { mutableStateOf(false) }

    // onFocusChanged comes first so the flag is updated from the node whose background and
    // requesters follow.
    val itemModifier = Modifier
        .onFocusChanged(RecentFocusChanged(isRecentCatItemFocused))
        .then(
            // Highlight gradient depends on focus and on whether the recent list is shown
            when {
                // Branch order matters: focused plus showRecent must be tested before showRecent
                // alone, or the stronger 0.65/0.28 gradient would never appear.
                isRecentCatItemFocused.value && uiState.value.showRecent -> Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRed.copy(alpha = 0.65f),
                            accentGold.copy(alpha = 0.28f),
                            Color.Transparent
                        )
                    )
                )
                // Selected but not focused gets the softer 0.45/0.22 gradient.
                uiState.value.showRecent -> Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRedSoft.copy(alpha = 0.45f),
                            accentRed.copy(alpha = 0.22f),
                            Color.Transparent
                        )
                    )
                )
                // Focused but not selected uses red at 0.52 and gold at 0.22, and with neither
                // state set there is no background.
                isRecentCatItemFocused.value -> Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRed.copy(alpha = 0.52f),
                            accentGold.copy(alpha = 0.22f),
                            Color.Transparent
                        )
                    )
                )
                else -> Modifier
            }
        )
        .focusRequester(recentFocusRequester)
        .then(
            if (uiState.value.showRecent) {
                // While recent is selected, the selected-category requester also targets this
                // item, so a focus request for the current selection lands here.
                Modifier.focusRequester(selectedCategoryFocusRequester)
            } else {
                Modifier
            }
        )

    ListItem(
        selected = uiState.value.showRecent,
        onClick = SelectRecentAction(viewModel),
        modifier = itemModifier,
        colors = categoryItemColors,
        headlineContent = { RecentLabel(isRecentCatItemFocused, uiState)() }
    )
}
