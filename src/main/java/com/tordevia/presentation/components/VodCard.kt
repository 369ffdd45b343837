/*
 * Draws one clickable TV card for a VodItem, using only the item and the caller's click action and
 * modifier, with no remembered state. A gradient-framed, rounded box holds a soft top sheen behind
 * a column. The column has a 200dp poster area with an optional rating badge, then the title and
 * an optional year. The poster and both optional lines are read from the item on each
 * recomposition.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.domain.model.VodItem
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.AccentRedSoft
import com.tordevia.presentation.theme.SurfaceDark
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite

@Composable
fun VodCard(
    vodItem: VodItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's frame fill, fading from red at 35% opacity at the top to the softer accent at 18%
    // at the bottom. It is built again on every recomposition because it is not remembered.
    val iconBrush = Brush.verticalGradient(
        colors = listOf(
            AccentRed.copy(alpha = 0.35f),
            AccentRedSoft.copy(alpha = 0.18f),
        )
    )

    // Read here, inside composition, because LocalContext is a composition local and
    // ImageRequest.Builder below needs a Context.
    val context = LocalContext.current

    // A transparent container keeps the Card's own surface from covering the gradient frame drawn
    // by the inner Box.
    Card(
        onClick = onClick,
        modifier = modifier.width(150.dp),
        colors = CardDefaults.colors(containerColor = Color.Transparent),
    ) {
        // Background and border are applied before clip, so the clip trims only the children. All
        // three use the same 12dp shape so their edges line up.
        Box(
            modifier = Modifier
                .background(
                    brush = iconBrush,
                    shape = RoundedCornerShape(12.dp),
                )
                .border(
                    width = 1.dp,
                    color = AccentRed.copy(alpha = 0.35f),
                    shape = RoundedCornerShape(12.dp),
                )
                .clip(RoundedCornerShape(12.dp))
        ) {
            // matchParentSize takes the size of the Column sibling without taking part in
            // measuring it. Declared first, this white-to-transparent sheen draws beneath the
            // poster and text.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.White.copy(alpha = 0.18f),
                                Color.Transparent,
                            )
                        ),
                        shape = RoundedCornerShape(12.dp),
                    ),
            )
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .background(SurfaceDark),
                ) {
                    // The image is requested at a fixed 300x450 (a 2:3 ratio) whatever its
                    // on-screen size. Crop then fills the roughly 150x200 box by trimming the
                    // overflow. Crossfade is off, so the poster appears at once.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(vodItem.posterUrl)
                            .size(300, 450)
                            .crossfade(false)
                            .build(),
                        contentDescription = vodItem.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )

                    // A rating that is null, empty or only whitespace shows no badge. The padding
                    // before the background is an outer 6dp margin from the corner; the padding
                    // after it is the badge's inner spacing.
                    if (!vodItem.rating.isNullOrBlank()) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp)
                                .background(
                                    color = AccentRed.copy(alpha = 0.9f),
                                    shape = RoundedCornerShape(4.dp),
                                )
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(
                                text = "★ ${vodItem.rating}",
                                color = TextWhite,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }

                Column(modifier = Modifier.padding(8.dp)) {
                    // Names longer than two lines end in an ellipsis.
                    Text(
                        text = vodItem.name,
                        color = TextWhite,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The spacer sits inside this check, so a missing or blank year leaves no
                    // stray gap under the title.
                    if (!vodItem.year.isNullOrBlank()) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = vodItem.year,
                            color = TextMuted,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}
