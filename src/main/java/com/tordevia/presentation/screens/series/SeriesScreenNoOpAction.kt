/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.tordevia.presentation.screens.series

internal data object SeriesScreenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
