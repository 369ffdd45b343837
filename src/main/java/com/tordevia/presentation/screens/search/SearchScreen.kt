/*
 * Draws a TV search screen with a back card, a title, a query field and a lazy column of result
 * rows, all driven by SearchViewModel's uiState. Each edit to the field goes to
 * viewModel.updateQuery, and the screen redraws from the state that comes back, so the view model
 * owns the query text, the channel and VOD results and the searching flag. Picking a card loads
 * every result of its row into PlaybackQueue at the chosen position, then hands that item's stream
 * URL and name to onPlayItem.
 */
package com.tordevia.presentation.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.CategoryRow
import com.tordevia.presentation.components.ChannelCard
import com.tordevia.presentation.components.PasteAwareOutlinedTextField
import com.tordevia.presentation.components.VodCard
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.toPlaybackItem
import com.tordevia.presentation.theme.accentBlue
import com.tordevia.presentation.theme.backgroundGradient
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
fun SearchScreen(
  onPlayItem: (streamUrl: String, name: String) -> Unit,
  onBack: () -> Unit,
  viewModel: SearchViewModel = hiltViewModel(),
) {
  // Each uiState emission recomposes the screen, and the click lambdas below read this same state,
  // so a queue is built from the results shown at the moment of the click.
  val state by viewModel.uiState.collectAsState()

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(backgroundGradient),
    contentAlignment = Alignment.TopStart,
  ) {
    Column(modifier = Modifier.fillMaxSize().padding(top = 24.dp)) {

      // Barra de voltar + título
      Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The Back card gives a focusable back target for the remote's D-pad.
        Card(onClick = onBack) {
          Text(
            stringResource(R.string.search_back),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = textWhite, fontSize = 14.sp,
          )
        }
        Spacer(Modifier.width(16.dp))
        Text(
          stringResource(R.string.search_title),
          color = textWhite, fontSize = 26.sp, fontWeight = FontWeight.Bold,
        )
      }

      Spacer(Modifier.height(16.dp))

      // The field shows state.query instead of a local value, so typed text appears only after
      // updateQuery has put it into uiState.
      PasteAwareOutlinedTextField(
        value = state.query,
        onValueChange = viewModel::updateQuery,
        label = stringResource(R.string.search_placeholder),
        singleLine = true,
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 32.dp),
        colors = OutlinedTextFieldDefaults.colors(
          focusedTextColor = textWhite,
          unfocusedTextColor = textWhite,
          cursorColor = accentBlue,
          focusedBorderColor = accentBlue,
          unfocusedBorderColor = textMuted,
          focusedLabelColor = accentBlue,
          unfocusedLabelColor = textMuted,
        ),
      )

      Spacer(Modifier.height(24.dp))

      // The column holds up to three items: a channel row, a VOD row and a no-results message,
      // each added only when its condition holds.
      TvLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
      ) {
        // An empty channel list adds no row, so no header with a count of zero is shown.
        if (state.channels.isNotEmpty()) {
          item {
            // On click the whole channel list becomes the queue, and the start index comes from
            // matching ids; if no id matches, indexOfFirst gives -1 and coerceAtLeast turns it
            // into 0, so playback starts at the first channel. The queue is set before onPlayItem
            // runs.
            CategoryRow(
              title = stringResource(R.string.search_channels_count, state.channels.size),
              items = state.channels,
            ) { channel ->
              ChannelCard(channel = channel, onClick = {
                val queue = state.channels.map { it.toPlaybackItem() }
                val index = state.channels.indexOfFirst { it.id == channel.id }.coerceAtLeast(0)
                PlaybackQueue.set(queue, index)
                onPlayItem(channel.streamUrl, channel.name)
              })
            }
          }
        }

        if (state.vodItems.isNotEmpty()) {
          item {
            // Same flow as the channel row, but over vodItems. For example, clicking the third of
            // five results sets a five-item queue at index 2.
            CategoryRow(
              title = stringResource(R.string.search_movies_count, state.vodItems.size),
              items = state.vodItems,
            ) { vodItem ->
              VodCard(vodItem = vodItem, onClick = {
                val queue = state.vodItems.map { it.toPlaybackItem() }
                val index = state.vodItems.indexOfFirst { it.id == vodItem.id }.coerceAtLeast(0)
                PlaybackQueue.set(queue, index)
                onPlayItem(vodItem.streamUrl, vodItem.name)
              })
            }
          }
        }

        // The message needs a query of at least two characters, both lists empty, and no search in
        // progress. A query of "a" shows nothing, while "ab" with no hits shows the message only
        // after isSearching turns false.
        if (state.query.length >= 2 && state.channels.isEmpty() && state.vodItems.isEmpty() && !state.isSearching) {
          item {
            Text(
              stringResource(R.string.search_no_results, state.query),
              modifier = Modifier.padding(horizontal = 32.dp),
              color = textMuted, fontSize = 15.sp,
            )
          }
        }
      }
    }
  }
}
