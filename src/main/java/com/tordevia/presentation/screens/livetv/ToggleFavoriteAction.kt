package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Channel

/** Toggles the favorite flag of [ch]. */
internal class ToggleFavoriteAction(
    private val viewModel: LiveTvViewModel,
    private val ch: Channel
) : () -> Unit {
    /**
     * Only the id is passed, and [ch] itself is not changed here.
     */
    override fun invoke() { viewModel.toggleFavorite(ch.id) }
}
