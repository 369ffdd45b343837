package com.tordevia.presentation.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Row item for close button
 */
private class CloseRowItem(
    private val closeRowIndex: Int,
    private val selectedRow: MutableState<Int>
) {
    /**
     * Highlighted only when the selected row equals closeRowIndex, which must match this row's
     * place in the list.
     */
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        TrackSelectionRow(
            label = "Close",
            isSelected = selectedRow.value == closeRowIndex
        )
    }
}
