/*
 * Builds a TV lazy list of season filters: an "All Seasons" entry first, then one entry per season
 * from the current UI state. An entry is drawn in accent red and bold when it matches the selected
 * season, where null means all seasons. Clicking an entry passes that season, or null, to the view
 * model's selectSeason.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.textGray

private class SeriesDetailsLazyContent(
    private val uiState: State<SeriesDetailsUiState>,
    private val viewModel: SeriesDetailsViewModel,
) : (TvLazyListScope) -> Unit {
    override fun invoke(scope: TvLazyListScope) {
        // This entry always comes first, so season entries start at list position 1.
        scope.item {
            ListItem(
                selected = uiState.value.selectedSeason == null,
                onClick = { viewModel.selectSeason(null) },
                headlineContent = {
                    Text(
                        "All Seasons", color = if (uiState.value.selectedSeason == null) accentRed else textGray, fontSize = 13.sp,
                        fontWeight = if (uiState.value.selectedSeason == null) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            )
        }
        // The season list is read once when the list is built, so the item count follows this
        // snapshot. The selection is read again from uiState inside each item.
        val seasons = uiState.value.seasons
        scope.items(seasons.size) {
            item->
            val season = seasons[item]
            ListItem(
                selected = uiState.value.selectedSeason != null && uiState.value.selectedSeason == season,
                onClick = { viewModel.selectSeason(season) },
                headlineContent = {
                    Text(
                        "Season $season",
                        color = if (uiState.value.selectedSeason == null || uiState.value.selectedSeason != season) textGray else accentRed, fontSize = 13.sp,
                        fontWeight = if (uiState.value.selectedSeason == null || uiState.value.selectedSeason != season) FontWeight.Normal else FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            )
        }
    }
}
