/*
 * Supplies the content lambda for a TvLazyColumn, emitting one ChannelListItem per channel in the
 * UI state's current list. A row counts as selected when its id matches selectedChannel, and its
 * click goes to a ChannelPlayCallback built with the same state and callbacks.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.tordevia.domain.model.Channel

/**
 * TvLazyColumn content listing the channels; the first channel gets
 * [firstChannelFocusRequester].
 */
internal class ChannelItemsBuilder(
    private val uiState: State<LiveTvUiState>,
    private val firstChannelFocusRequester: FocusRequester?,
    private val selectedChannel: MutableState<Channel?>,
    private val onPlayChannel: (url: String, name: String) -> Unit,
    private val viewModel: LiveTvViewModel
) : (TvLazyListScope) -> Unit {
    override fun invoke(tvLazyColumn: TvLazyListScope) {
        val channels = uiState.value.channels
        // Rows are keyed by channel id, so ids must be unique in the list; an empty list emits no
        // rows and hands the focus requester to none.
        tvLazyColumn.items(
            count = channels.size,
            key = { channels[it].id }
        ) { index ->
            val channel = channels[index]
            ChannelListItem(
                channel = channel,
                isSelected = selectedChannel.value?.id == channel.id,
                focusRequester = if (channel == uiState.value.channels.firstOrNull())
                    firstChannelFocusRequester else null,
                onClick = ChannelPlayCallback(channel, onPlayChannel, viewModel, selectedChannel, uiState),
                onLongPress = ChannelNoOpAction
            )
        }
    }
}
