/*
 * Shared screen building blocks: a section enum for top navigation, a full-screen box painted with
 * the background gradient, and a progress spinner in the accent colour. Content placed in the box
 * runs in BoxScope, so callers can align children with its modifiers.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.BackgroundGradient

/**
 * The sections a screen's top navigation can mark as current.
 */
enum class IboSection { HOME, LIVE, MOVIES, SERIES }

/**
 * Full-screen page painted with the app's background gradient.
 */
@Composable
fun IboBackground(content: @Composable BoxScope.() -> Unit) {
    // fillMaxSize makes the gradient cover the whole screen whatever the content's size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundGradient),
        content = content
    )
}

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, size: Dp = 48.dp, strokeWidth: Dp = 4.dp) {
    // The caller's modifier comes first in the chain, and size is appended after it.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = AccentRed,
        strokeWidth = strokeWidth
    )
}
