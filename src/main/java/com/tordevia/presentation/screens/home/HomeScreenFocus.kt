/*
 * Sends focus to the node the given requester is attached to, which must already be composed.
 */
package com.tordevia.presentation.screens.home

import androidx.compose.ui.focus.FocusRequester

internal fun requestNoFocus(noRequester: FocusRequester) {
    noRequester.requestFocus()
}
