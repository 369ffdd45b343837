/*
 * Draws a thin green ring at 60% opacity as a DrawScope callback, sized from the shorter side of
 * the drawing area so it stays circular.
 */
package com.tordevia.presentation.screens.activation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.tordevia.presentation.theme.greenOnline

internal object ContentStepIndicatorRing : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // For a 40×40 px area at density 1, the arc box is 36 px wide at offset (2, 2) with a
            // 2 px stroke; in a wider area the ring keeps the shorter side and stays anchored at
            // top-left.
            val diameter = size.minDimension
            // Full-circle arc inset by the stroke width so the ring stays inside the bounds
            drawArc(
                color = greenOnline.copy(alpha = 0.6f),
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(2.dp.toPx(), 2.dp.toPx()),
                size = Size(diameter - 4.dp.toPx(), diameter - 4.dp.toPx()),
                style = Stroke(2.dp.toPx()),
            )
        }
    }
}
