/*
 * A shared callback that does nothing, for places that need a no-argument action.
 */
package com.tordevia.presentation.screens.vod

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
