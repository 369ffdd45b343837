package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.domain.model.Channel
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.greenOnline
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
internal fun ChannelListItem(
    channel: Channel,
    isSelected: Boolean,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
    onFocus: () -> Unit
) {
    // This is per-row state, kept only for drawing. Nothing outside reads it, and the caller
    // tracks selection separately through isSelected.
    val focused = remember { mutableStateOf(false) }
    // When a requester is given it comes first in the chain, so it targets this card. Without one
    // the row can still take focus through normal navigation.
    val baseModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier

    Card(
        onClick = onClick,
        modifier = baseModifier
            .fillMaxWidth()
            .onFocusChanged {
                // The flag follows every focus change, so the highlight also clears when focus
                // leaves the row.
                focused.setFocusedValue(it.isFocused)
                // onFocus runs only when the row gains focus, never when it loses it.
                if (it.isFocused) {
                    onFocus()
                }
            },
        colors = CardDefaults.colors(
            containerColor = Color.Transparent
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = when {
                        // The combined focused-and-selected case must stay first. If the plain
                        // isSelected or focused branch came before it, that case would never be
                        // reached and the strongest highlight would not show.
                        focused.isFocusedValue() && isSelected -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.95f), accentGold.copy(alpha = 0.35f), Color.Transparent)
                        )
                        isSelected -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.85f), accentRedSoft.copy(alpha = 0.55f), Color.Transparent)
                        )
                        focused.isFocusedValue() -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.55f), accentGold.copy(alpha = 0.25f), Color.Transparent)
                        )
                        else -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.35f), accentRedSoft.copy(alpha = 0.18f), Color.Transparent)
                        )
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    width = 1.dp,
                    color = when {
                        // The border uses the same branch order as the background so both always
                        // describe the same state. Keep the two `when` blocks in step.
                        focused.isFocusedValue() && isSelected -> Color.White.copy(alpha = 0.9f)
                        isSelected -> Color.White.copy(alpha = 0.7f)
                        focused.isFocusedValue() -> accentGold.copy(alpha = 0.65f)
                        else -> Color.White.copy(alpha = 0.2f)
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(cardBg.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null or blank logoUrl shows initials instead of an empty box. For example,
                    // "beIN Sports" becomes "BE". A one-character name gives that single
                    // character, and an empty name gives an empty text.
                    if (!channel.logoUrl.isNullOrBlank()) {
                        val context = LocalContext.current
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(channel.logoUrl)
                                .size(80, 80)
                                .crossfade(false)
                                .build(),
                            contentDescription = channel.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        Text(
                            text = channel.name.take(2).uppercase(),
                            color = textWhite,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))

                // weight(1f) gives the text all the width left over, so long names are cut off
                // with an ellipsis and the dot stays at the right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = channel.name,
                        color = textWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // A blank category drops the second line entirely instead of leaving an empty
                    // row.
                    if (channel.categoryName.isNotBlank()) {
                        Text(
                            text = channel.categoryName,
                            color = textMuted,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }

                // This dot is drawn for every row, and no field of the channel changes it.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(greenOnline, CircleShape)
                )
            }
        }
    }
}

private fun MutableState<Boolean>.isFocusedValue(): Boolean {
    return value
}

private fun MutableState<Boolean>.setFocusedValue(newValue: Boolean) {
    value = newValue
}

private fun isArCategoryName(name: String): Boolean {
    // The name is trimmed before a case-insensitive prefix check, so "  |ar| News" matches but
    // "News |AR|" does not.
    return name.trim().startsWith("|AR|", ignoreCase = true)
}

internal fun isMoroccoCategory(name: String): Boolean {
    // Kotlin's lowercase() is locale-independent. This is a substring test, so any name containing
    // "maroc" or "morocco" anywhere matches, for example "Maroc TV".
    val lower = name.lowercase()
    return lower.contains("morocco") || lower.contains("maroc")
}

private fun State<LiveTvUiState>.uiStateValue(): LiveTvUiState {
    return value
}

private fun MutableState<Channel?>.setChannelState(channel: Channel?) {
    value = channel
}

private fun MutableState<Long?>.setLongState(newValue: Long?) {
    value = newValue
}
