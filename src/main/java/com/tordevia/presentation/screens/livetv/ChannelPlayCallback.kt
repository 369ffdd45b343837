package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordevia.domain.model.Channel

/**
 * Click on a channel row: a first click selects the channel for the preview and loads its EPG; a
 * click on the channel already selected queues the list and plays it full screen.
 */
internal class ChannelPlayCallback(
    private val channel: Channel,
    private val onPlayChannel: (url: String, name: String) -> Unit,
    private val viewModel: LiveTvViewModel,
    private val selectedChannel: MutableState<Channel?>,
    private val uiState: State<LiveTvUiState>
) : () -> Unit {
    override fun invoke() {
        if (selectedChannel.value?.id == channel.id) {
            PlayChannelAction(onPlayChannel, channel, uiState).invoke()
        } else {
            selectedChannel.value = channel
            viewModel.loadEpgForChannel(channel.id)
        }
    }
}

/** A long press on a channel row does nothing. */
internal object ChannelNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
