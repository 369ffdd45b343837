/*
 * Key handler that reports every event as handled, whatever its key or action.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.ui.input.key.KeyEvent

/** Swallows every key event. */
internal object ConsumeAllKeys : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean = handle(it.nativeKeyEvent)

    /**
     * Returning true marks the event as consumed.
     */
    private fun handle(it: android.view.KeyEvent): Boolean = true
}
