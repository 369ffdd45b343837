/*
 * Draws the "All Channels" entry in the category rail as a TV ListItem whose selection,
 * background, text style and focus target all come from the live UI state. The entry counts as
 * selected only when no category id is chosen and favorites mode is off, and clicking it calls
 * selectCategory(null) on the view model. A local focus flag, set through onFocusChanged, is
 * combined with that selection to pick one of three gradients or none. While the entry is selected
 * it also attaches the shared FocusRequester, so callers can move focus to the current selection.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemColors
import androidx.tv.material3.Text

import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

/** Category rail entry, selected when neither a category nor favorites is chosen. */
@Composable
internal fun TvLazyListItemScope.CategoryItem(
    selectedCategoryFocusRequester: FocusRequester,
    categoryItemColors: ListItemColors,
    uiState: State<LiveTvUiState>,
    viewModel: LiveTvViewModel
) {
    // Favorites mode takes precedence: when showFavorites is true this is false even if
    // selectedCategoryId is null, so the entry is not highlighted.
    val isAllCategories = uiState.value.selectedCategoryId == null && !uiState.value.showFavorites
    // This flag is remembered for this item only, so it resets to false if the item leaves
    // composition and comes back. It drives both the background and the marquee.
    var isCategoryFocused by remember { mutableStateOf(false) }
    ListItem(
        selected = isAllCategories,
        onClick = { viewModel.selectCategory(null) },
        modifier = Modifier
            .onFocusChanged { isCategoryFocused = it.isFocused }
            .then(
                when {
                    // Order matters here: the combined focused-and-selected case must be tested
                    // first, because either single-condition branch below would also match it and
                    // hide the strongest gradient.
                    isCategoryFocused && isAllCategories ->
                        Modifier.background(
                            Brush.horizontalGradient(
                                listOf(
                                    accentRed.copy(alpha = 0.65f),
                                    accentGold.copy(alpha = 0.28f),
                                    Color.Transparent
                                )
                            )
                        )
                    // When the entry is selected but not focused, softer red tones keep the
                    // current choice visible while focus is elsewhere.
                    isAllCategories ->
                        Modifier.background(
                            Brush.horizontalGradient(
                                listOf(
                                    accentRedSoft.copy(alpha = 0.45f),
                                    accentRed.copy(alpha = 0.22f),
                                    Color.Transparent
                                )
                            )
                        )
                    // This branch is reached only when the entry is not selected, so a focused but
                    // unselected entry gets a weaker gradient than the focused selected one (0.52
                    // versus 0.65 red alpha).
                    isCategoryFocused ->
                        Modifier.background(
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
            .then(
                if (isAllCategories) Modifier.focusRequester(selectedCategoryFocusRequester) else Modifier
            ),
        colors = categoryItemColors,
        headlineContent = {
            Text(
                text = "All Channels",
                color = if (isAllCategories) textWhite else textMuted,
                fontSize = 13.sp,
                fontWeight = if (isAllCategories) FontWeight.Bold else FontWeight.Normal,
                overflow = if (isCategoryFocused || isAllCategories) TextOverflow.Clip else TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                modifier = if (isCategoryFocused || isAllCategories) Modifier.basicMarquee() else Modifier
            )
        }
    )
}
