package com.tordevia.presentation.screens.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.textMuted

/**
 * A focusable category tile on the home screen: it scales up and brightens its
 * gradient while focused, stacks an icon, title and subtitle in its centre, and
 * only forwards clicks while enabled.
 */
@Composable
private fun CategoryCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus drives the scale, the shadow, the gradient strength and the bottom bar.
    var focused by remember { mutableStateOf(false) }
    // A 1.04 scale grows a 300dp-wide tile by about 12dp. It applies to disabled tiles too,
    // because focus is not gated on enabled.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1.0f,
        label = "cardScale"
    )
    // One shape is shared by the shadow, the background and the clip so their corners line up.
    val cardShape = RoundedCornerShape(18.dp)

    // The Card's own focus scale and border are turned off so that only the graphicsLayer scale
    // below applies. Disabled tiles still take focus; their clicks are dropped here.
    Card(
        onClick = {
            if (enabled) {
                onClick()
            }
        },
        modifier = modifier
            .fillMaxHeight(0.9f)
            .onFocusChanged { focused = it.isFocused }
            .graphicsLayer(scaleX = scale, scaleY = scale),
        colors = CardDefaults.colors(containerColor = Color.Transparent),
        scale = CardDefaults.scale(1.0f, 1.0f, 1.0f),
        border = CardDefaults.border(Border.None, Border.None, Border.None)
    ) {
        // The gradient alphas are 0.6 and 0.35 only when enabled and focused, and 0.35 and 0.18
        // otherwise. A disabled tile stays grey and dim even while focused.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // The shape is set on the layer so the focus shadow follows the rounded
                    // corners instead of a square outline.
                    shape = cardShape
                    shadowElevation = if (focused) 16f else 0f
                }
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            (if (enabled) accentRed else Color.Gray)
                                .copy(alpha = if (enabled && focused) 0.6f else 0.35f),
                            (if (enabled) accentRedSoft else Color.Gray)
                                .copy(alpha = if (enabled && focused) 0.35f else 0.18f),
                            Color.Black.copy(alpha = 0.2f)
                        )
                    ),
                    cardShape
                )
                .clip(cardShape)
        ) {
            // Soft highlight over the top of the card
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.22f),
                                Color.Transparent
                            )
                        ),
                        cardShape
                    )
            )
            
            Column(
                modifier = Modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title text already names the tile, so the icon has no description.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = if (enabled) Color.White else textMuted
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = title,
                    color = if (enabled) Color.White else textMuted,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = if (enabled) Color.White.copy(alpha = 0.7f) else textMuted,
                    fontSize = 14.sp
                )
            }

            // Focus indicator bar along the bottom edge
            if (focused && enabled) {
                // This is drawn after the Column so it sits above the text. It is shown only when
                // the tile is both focused and enabled.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp)
                        .width(60.dp)
                        .height(4.dp)
                        .background(Color.White, RoundedCornerShape(4.dp))
                )
            }
        }
    }
}
