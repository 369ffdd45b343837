/*
 * Shared callback that does nothing, for places that need a no-argument handler.
 */
package com.tordevia.presentation.screens.playlist

internal object PlaylistScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}
