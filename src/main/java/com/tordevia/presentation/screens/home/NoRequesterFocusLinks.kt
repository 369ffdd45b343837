/*
 * Focus-properties block that sends every directional move to one requester.
 */
package com.tordevia.presentation.screens.home

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class NoRequesterFocusLinks(private val noRequester: FocusRequester) : (FocusProperties) -> Unit {
    /**
     * Because all four directions are redirected, directional keys cannot move focus to any other
     * node from here.
     */
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = noRequester
        focusProperties.right = noRequester
        focusProperties.up = noRequester
        focusProperties.down = noRequester
    }
}
