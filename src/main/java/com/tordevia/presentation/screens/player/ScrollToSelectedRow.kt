/*
 * Animates the list so the selected row comes into view.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.lazy.list.TvLazyListState

/**
 * Scroll to show the selected row
 */
@OptIn(ExperimentalTvFoundationApi::class)
internal suspend fun scrollToSelectedRow(
    listState: TvLazyListState,
    selectedRow: MutableState<Int>
) {
    // Suspends until the animation ends; selectedRow must be a valid list position.
    listState.animateScrollToItem(selectedRow.value)
}
