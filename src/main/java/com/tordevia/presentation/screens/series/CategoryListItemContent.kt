/*
 * Renders the recently played entry of the series category list as a TV ListItem whose background
 * gradient depends on two inputs: whether the recent filter is selected (showRecent from the UI
 * state) and a remembered focus flag. The flag is created here and handed to RecentFocusChanged as
 * the focus listener and to RecentLabel for the headline, and it is read back through CategoryRow
 * so the gradient recomposes as focus moves. Clicks go to RecentClick with the view model.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.foundation.background
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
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

/**
 * Item content for the recently played entry of the category list; it selects the recent filter
 * and carries its own focus highlight.
 */
@Composable
internal fun TvLazyListItemScope.CategoryListItemContent(
    recentFocusRequester: FocusRequester,
    selectedCategoryFocusRequester: FocusRequester,
    categoryItemColors: ListItemColors,
    uiStateDelegate: State<SeriesUiState>,
    viewModel: SeriesViewModel
) {
    // Focus flag of the recent item, kept across recompositions
    val isFocused = remember { mutableStateOf(false) }
    // Reading the state through the delegate during composition subscribes this item to UI state
    // changes, so toggling showRecent recomposes it.
    val state by uiStateDelegate
    val showRecent = state.showRecent
    // Remembered so one listener instance, bound to the same flag, survives recomposition instead
    // of being rebuilt on every pass.
    val focusListener = remember { RecentFocusChanged(isFocused) }
    // The item always answers recentFocusRequester, and it also answers
    // selectedCategoryFocusRequester while showRecent is true, so a request to focus the selected
    // category lands here when the recent filter is active.
    ListItem(
        selected = showRecent,
        onClick = RecentClick(viewModel),
        modifier = Modifier
            .onFocusChanged(focusListener)
            .then(
                when {
                    // Branch order matters: the focused-and-selected case must be tested first, or
                    // the selected-only branch would catch it; with both true the gradient runs
                    // red at 0.65 alpha to gold at 0.28 to transparent.
                    CategoryRow.readCategoryFocus(isFocused) && showRecent -> {
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRed.copy(alpha = 0.65f),
                                    accentGold.copy(alpha = 0.28f),
                                    Color.Transparent
                                )
                            )
                        )
                    }

                    // Selected but unfocused: a softer red gradient, 0.45 then 0.22 alpha, marks
                    // the active filter.
                    showRecent -> {
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRedSoft.copy(alpha = 0.45f),
                                    accentRed.copy(alpha = 0.22f),
                                    Color.Transparent
                                )
                            )
                        )
                    }

                    // Focused but not selected: red at 0.52 to gold at 0.22, dimmer than the
                    // focused-and-selected highlight.
                    CategoryRow.readCategoryFocus(isFocused) -> {
                        Modifier.background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    accentRed.copy(alpha = 0.52f),
                                    accentGold.copy(alpha = 0.22f),
                                    Color.Transparent
                                )
                            )
                        )
                    }

                    else -> Modifier
                }
            )
            .focusRequester(recentFocusRequester)
            .then(
                if (showRecent)
                    Modifier.focusRequester(selectedCategoryFocusRequester)
                else Modifier
            ),
        colors = categoryItemColors,
        headlineContent = { RecentLabel(isFocused, uiStateDelegate)() }
    )
}

/**
 * Small accessors for a Boolean MutableState that the category list composables and
 * CategoryFocusChangeListener use as a focus flag.
 */
internal object CategoryRow {
    /**
     * Reading value inside composition registers the caller as a reader, so a later write
     * recomposes it.
     */
    internal fun readCategoryFocus(state: MutableState<Boolean>): Boolean{
        return state.value
    }

    /**
     * Writing a new value schedules recomposition of the composables that read this flag.
     */
    internal fun writeCategoryFocus(state: MutableState<Boolean>, value: Boolean){
        state.value = value
    }
}
