/*
 * Renders one category entry of a TV lazy list, looked up by index and shown as selected when its
 * id matches selectedCategoryId in the UI state. A focus flag kept per row combines with that
 * selection to choose a gradient background. The shared focus requester goes only on the selected
 * entry, so focus can be sent back to it.
 */
package com.tordevia.presentation.screens.livetv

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

import com.tordevia.domain.model.Category
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft

/**
 * Because uiState.value is read while composing, a change of selected id recomposes the visible
 * rows and shifts the highlight.
 */
@Composable
internal fun TvLazyListItemScope.OtherCategoryItemContent(
    items: List<Category>,
    index: Int,
    selectedCategoryFocusRequester: FocusRequester,
    categoryItemColors: ListItemColors,
    uiState: State<LiveTvUiState>,
    viewModel: LiveTvViewModel
) {
    // An index outside items throws IndexOutOfBoundsException here.
    val category = items[index]
    val selected = uiState.value.selectedCategoryId == category.id
    // Kept across recompositions by remember, but reset to false when the row leaves composition
    // and comes back.
    val isFocused = remember { mutableStateOf(false) }
    // The click action is built from the view model and this category. The label receives the
    // selection and the focus flag, so text and background follow the same state.
    ListItem(
        selected = selected,
        onClick = SelectCategoryAction(viewModel, category),
        modifier = Modifier
            .onFocusChanged(CategoryFocusListener(isFocused))
            .then(
                // Gradient depends on whether the row is focused, selected, or both
                when {
                    // This branch is checked before the single-state ones. Otherwise a row that is
                    // both focused and selected would take the "selected" look instead of red 0.65
                    // into gold 0.28.
                    isFocused.value && selected -> Modifier.background(
                        Brush.horizontalGradient(
                            listOf(
                                accentRed.copy(alpha = 0.65f),
                                accentGold.copy(alpha = 0.28f),
                                Color.Transparent
                            )
                        )
                    )
                    selected -> Modifier.background(
                        Brush.horizontalGradient(
                            listOf(
                                accentRedSoft.copy(alpha = 0.45f),
                                accentRed.copy(alpha = 0.22f),
                                Color.Transparent
                            )
                        )
                    )
                    isFocused.value -> Modifier.background(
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
            .then(if (selected) Modifier.focusRequester(selectedCategoryFocusRequester) else Modifier),
        colors = categoryItemColors,
        headlineContent = { CategoryLabel(category, selected, isFocused) }
    )
}
