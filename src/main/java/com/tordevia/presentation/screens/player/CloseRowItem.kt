package com.tordevia.presentation.screens.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

// "Close" row of the subtitle track list, highlighted when it is the selected row.
internal class CloseRowItem(
    private val closeRowIndex: Int,
    private val selectedRowState: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Row selection is compared by index alone, so closeRowIndex must match the row number
        // used by the list's focus and selection logic, otherwise the Close row never appears
        // highlighted.
        TrackSelectionRow(
            label = "Close",
            selected = selectedRowState.value == closeRowIndex
        )
    }
}
