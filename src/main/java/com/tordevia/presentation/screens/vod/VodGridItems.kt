/*
 * Adds one grid cell per VOD item to a TV lazy grid, keyed by item id, and renders each as a movie
 * card whose click passes that item's id to the caller.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.grid.TvLazyGridScope
import androidx.tv.foundation.lazy.grid.items

/**
 * The returned lambda reads uiState.value only when the grid runs it, so it sees the list current
 * at that time.
 */
fun VodGridItems(
    uiState: State<VodUiState>,
    lastPlayedId: Long?,
    lastPlayedFocusRequester: FocusRequester,
    onOpenVodDetails: (Long) -> Unit
): TvLazyGridScope.() -> Unit = {
    val vodItems = uiState.value.vodItems
    items(
        vodItems,
        key = { it.id }
    ) { item ->
        VodMovieCard(
            vodItem = item,
            // Only the last played item receives the focus requester
            focusRequester = if (lastPlayedId == item.id) lastPlayedFocusRequester else null,
            onClick = remember(uiState, item, onOpenVodDetails) {
                {
                    // remember, keyed on uiState, item and the callback, keeps the same click
                    // lambda across recompositions until one of those keys changes.
                    onOpenVodDetails(item.id)
                }
            }
        )
    }
}
