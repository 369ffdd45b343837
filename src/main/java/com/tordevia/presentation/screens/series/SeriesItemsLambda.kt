/*
 * Fills a TV lazy grid with one cell per series in the current UI state, keyed by series id and
 * drawn by ItemContentFunction.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.grid.TvLazyGridScope
import com.tordevia.domain.model.SeriesItem

internal class SeriesItemsLambda(
    private val uiStateDelegate: State<SeriesUiState>,
    private val lastPlayedId: Long?,
    private val lastPlayedFocusRequester: FocusRequester,
    private val onOpenSeriesDetails: (Long) -> Unit
) : Function1<TvLazyGridScope, Unit> {
    override fun invoke(gridScope: TvLazyGridScope) {
        // The grid's count and keys follow the state snapshot read when this block runs.
        val state = uiStateDelegate.value
        val items = state.seriesItems
        // Keys come from series ids, so ids must be unique within the list.
        val itemKey: (SeriesItem) -> Any = { item -> item.id }
        gridScope.items(
            count = items.size,
            key = { index -> itemKey(items[index]) },
            span = null,
            contentType = { null },
            itemContent = ItemContentFunction(
                items = items,
                lastPlayedId = lastPlayedId,
                lastPlayedFocusRequester = lastPlayedFocusRequester,
                onOpenSeriesDetails = onOpenSeriesDetails
            )
        )
    }
}
