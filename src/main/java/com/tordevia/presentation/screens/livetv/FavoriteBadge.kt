/*
 * Draws a small bordered pill holding a heart icon whose look follows the channel's favorite flag.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tordevia.domain.model.Channel
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBgLight
import com.tordevia.presentation.theme.textMuted

/**
 * Card content showing the favorite heart in a rounded pill; red while [ch] is a favorite,
 * muted otherwise.
 */
@Composable
internal fun ColumnScope.FavoriteBadge(ch: Channel) {
    // A favorite gets the accent red at 25% alpha as fill and at 70% as border; otherwise the
    // light card fill and a muted border at 40% alpha. Both use the same 8dp corner shape, so the
    // border traces the fill.
    Box(Modifier.background(color = if (ch.isFavorite) accentRed.copy(alpha = 0.25f) else cardBgLight, shape = RoundedCornerShape(8.dp)).border(1.dp, if (ch.isFavorite) accentRed.copy(alpha = 0.7f) else textMuted.copy(alpha = 0.4f), RoundedCornerShape(8.dp)).padding(horizontal = 14.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
        // Filled heart with red tint marks a favorite, outlined heart with muted tint does not;
        // the content description is worded as the opposite of the current state.
        Icon(if (ch.isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, if (ch.isFavorite) "Remove from favorites" else "Add to favorites", Modifier.size(20.dp), tint = if (ch.isFavorite) accentRed else textMuted)
    }
}
