/*
 * Suspending wrapper that asks continueRequester to take focus.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestContinueFocus(continueRequester: FocusRequester) {
    continueRequester.requestFocus()
}
