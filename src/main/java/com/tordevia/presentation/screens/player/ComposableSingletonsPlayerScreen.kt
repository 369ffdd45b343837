/*
 * Fixed text labels for the player screen: answers for a stop prompt, retry and back actions, and
 * messages for empty audio and subtitle track lists. Each is a top-level lambda, so one instance
 * is reused on every recomposition. The RowScope ones fit a row-receiver content slot such as a
 * button's; the TvLazyListItemScope ones are items inside a TV lazy list.
 */
package com.tordevia.presentation.screens.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.textGray

/**
 * The four button labels share the same 16dp by 4dp padding, so they match in size.
 */
internal val stopYesButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Yes, Stop",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

internal val stopNoButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "No, Continue",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

/**
 * Gray 14sp text shown in place of track rows when a stream has no audio tracks.
 */
internal val noAudioTracksItem: @Composable TvLazyListItemScope.() -> Unit = {
    Text(
        text = "No audio tracks available for this stream.",
        color = textGray,
        fontSize = 14.sp,
    )
}

internal val noSubtitleTracksItem: @Composable TvLazyListItemScope.() -> Unit = {
    Text(
        text = "No subtitle tracks available for this stream.",
        color = textGray,
        fontSize = 14.sp,
    )
}

internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Retry",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )
}

internal val backButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Back",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
    )
}
