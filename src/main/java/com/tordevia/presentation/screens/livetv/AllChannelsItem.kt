/*
 * Renders the "all channels" row of the Live TV category list as a TV ListItem whose highlight
 * comes from two inputs: selection, derived from the UI state, and focus, held in local state.
 * Clicking runs SelectAllChannelsAction, which clears the category in the view model.
 * AllChannelsRowFocusListener writes focus changes into the remembered flag, and both the
 * background choice and AllChannelsLabel read that same flag.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.background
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemColors
import androidx.tv.material3.Text

import com.tordevia.R
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
internal fun TvLazyListItemScope.AllChannelsItem(
    uiState: State<LiveTvUiState>,
    viewModel: LiveTvViewModel,
    selectedCategoryFocusRequester: FocusRequester,
    categoryItemColors: ListItemColors
) {
    // Selected only when no category id is set and favourites are off, so a state with a null id
    // but showFavorites true leaves this row unselected.
    val isAllSelected = uiState.value.selectedCategoryId == null && !uiState.value.showFavorites
    // The MutableState holder itself, not its value, goes to the focus listener and the label, so
    // a write from the listener reaches both; remember keeps it across recompositions.
    val isAllFocused = remember { mutableStateOf(false) }
    // Reading through this delegate inside the modifier chain makes the item recompose when focus
    // flips.
    var focused by isAllFocused
    // The else-if chain checks focused-and-selected first, so each later branch applies only when
    // one of the flags is false. The selected-category focus requester is attached only while this
    // row is selected, so requesting it lands here only in that state.
    ListItem(
        selected = isAllSelected,
        onClick = SelectAllChannelsAction(viewModel),
        modifier = Modifier
            .onFocusChanged(AllChannelsRowFocusListener(isAllFocused))
            // Background gradient depends on focus and selection state
            .then(
                if (focused && isAllSelected) Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRed.copy(alpha = 0.65f),
                            accentGold.copy(alpha = 0.28f),
                            Color.Transparent
                        )
                    )
                ) else if (isAllSelected) Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRedSoft.copy(alpha = 0.45f),
                            accentRed.copy(alpha = 0.22f),
                            Color.Transparent
                        )
                    )
                ) else if (focused) Modifier.background(
                    Brush.horizontalGradient(
                        listOf(
                            accentRed.copy(alpha = 0.52f),
                            accentGold.copy(alpha = 0.22f),
                            Color.Transparent
                        )
                    )
                ) else Modifier
            )
            .then(if (isAllSelected) Modifier.focusRequester(selectedCategoryFocusRequester) else Modifier),
        colors = categoryItemColors,
        headlineContent = { AllChannelsLabel(isAllSelected, isAllFocused) }
    )
}
