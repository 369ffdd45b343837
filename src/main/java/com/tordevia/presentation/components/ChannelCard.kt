/*
 * Draws a fixed-width TV card for one channel, with its logo above its name, and passes clicks
 * straight to onClick without holding any state. The card's own container is transparent, so a
 * stack of layers supplies the look. At the bottom is a red gradient base with a tinted border.
 * Above it sits a white-to-transparent sheen, and on top is the content column. If the channel has
 * no usable logo URL, two letters of its name stand in for the image.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.domain.model.Channel
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.surfaceDark
import com.tordevia.presentation.theme.textWhite

@Composable
fun ChannelCard(
    channel: Channel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Also used as the content column's padding, so changing it changes both the corner rounding
    // and the inner spacing.
    val cornerRadius = 12.dp
    // Reused as the logo box's corner radius, the logo box's inner padding and the gap below the
    // logo.
    val smallPadding = 8.dp
    // The transparent container keeps the card's default fill from showing around the rounded
    // gradient drawn inside it.
    Card(
        onClick = onClick,
        modifier = modifier
            .width(160.dp),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent
        )
    ) {
        val borderBrush = Brush.verticalGradient(
            listOf(
                accentRed.copy(alpha = 0.35f),
                accentRedSoft.copy(alpha = 0.18f)
            )
        )
        // Background and border share one shape. The clip comes after them, so it trims the
        // children (the sheen and the column) to the rounded corners.
        Box(
            modifier = Modifier
                .background(borderBrush, shape = RoundedCornerShape(cornerRadius))
                .border(1.dp, accentRed.copy(alpha = 0.35f), RoundedCornerShape(cornerRadius))
                .clip(RoundedCornerShape(cornerRadius))
        ) {
            // matchParentSize takes the size the column gives this Box without taking part in
            // measuring it. Declared first, it draws beneath the logo and name.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.White.copy(alpha = 0.18f),
                                Color.Transparent
                            )
                        ),
                        shape = RoundedCornerShape(cornerRadius)
                    )
            )

            // With 12dp padding on each side of the 160dp card, the name gets 136dp of width.
            Column(
                modifier = Modifier.padding(cornerRadius),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Logo
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(surfaceDark, RoundedCornerShape(smallPadding))
                        .padding(smallPadding),
                    contentAlignment = Alignment.Center
                ) {
                    // A null, empty or whitespace-only URL falls through to the initials branch.
                    if (!channel.logoUrl.isNullOrBlank()) {
                        val context = LocalContext.current
                        // Coil decodes at 128x128 instead of the source size. The 80dp box minus
                        // 8dp padding on each side leaves 64dp, which matches the image size. With
                        // crossfade off, the logo appears with no fade.
                        val request = ImageRequest.Builder(context)
                            .data(channel.logoUrl)
                            .size(128, 128)
                            .crossfade(false)
                            .build()
                        AsyncImage(
                            model = request,
                            contentDescription = channel.name,
                            modifier = Modifier.size(64.dp),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        // For example, "news" gives "NE". A one-character name gives one letter,
                        // and an empty name gives empty text. Kotlin's uppercase() ignores the
                        // device locale.
                        val initials = channel.name.take(2).uppercase()
                        Text(
                            text = initials,
                            color = accentRed,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Keeps the name from touching the logo box.
                Spacer(modifier = Modifier.height(smallPadding))

                // Name
                Text(
                    text = channel.name,
                    color = textWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
