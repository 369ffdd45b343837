package com.tordevia.presentation.screens.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
private fun TopNavButton(
    text: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Set by onFocusChanged below; it drives the scale, colours and border width.
    var isFocused by remember { mutableStateOf(false) }
    // Grows to 1.05 only while focused and enabled, so a disabled button can hold focus without
    // zooming.
    val scale by animateFloatAsState(
        targetValue = if (isFocused && enabled) 1.05f else 1f,
        label = "topNavScale"
    )
    // Card's own scale and borders are pinned to 1f and None, so the only zoom is the
    // graphicsLayer one and the only outline is the Box border; keeping Card's defaults would
    // stack two effects. A disabled button still takes focus and clicks, but onClick is skipped.
    Card(
        onClick = {
            if (enabled) onClick()
        },
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .graphicsLayer {
                // Scaling in graphicsLayer leaves the measured size unchanged, so neighbouring
                // buttons do not shift when this one grows.
                scaleX = scale
                scaleY = scale
            },
        colors = CardDefaults.colors(
            containerColor = Color.Transparent
        ),
        scale = CardDefaults.scale(
            scale = 1f,
            focusedScale = 1f,
            pressedScale = 1f
        ),
        border = CardDefaults.border(
            border = androidx.tv.material3.Border.None,
            focusedBorder = androidx.tv.material3.Border.None,
            pressedBorder = androidx.tv.material3.Border.None
        ),
        content = {
            val navBgColors = if (!enabled) {
                // The disabled check comes before the focus check, so a focused disabled button
                // stays grey.
                listOf(Color.Gray.copy(alpha = 0.35f), Color.Gray.copy(alpha = 0.18f))
            } else if (isFocused) {
                listOf(
                    accentRed.copy(alpha = 0.62f),
                    accentRedSoft.copy(alpha = 0.34f)
                )
            } else {
                listOf(accentRed.copy(alpha = 0.35f), accentRedSoft.copy(alpha = 0.18f))
            }
            val navBorderColor =
                if (!enabled) Color.Gray.copy(alpha = 0.35f) else if (isFocused) Color.White.copy(alpha = 0.88f) else accentRed.copy(alpha = 0.35f)
            val navBorderWidth = if (isFocused && enabled) 2.dp else 1.dp
            val navContentColor = if (enabled) textWhite else textMuted
            Box(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(colors = navBgColors),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = navBorderWidth,
                        color = navBorderColor,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No content description, because the Text beside it already names the button.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = navContentColor
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = text,
                        color = navContentColor,
                        fontSize = 14.sp
                    )
                }
            }
        }
    )
}
