/*
 * Graphics layer block that sets scaleX and scaleY to the same rowButtonScale(scale) value, so the
 * row button scales uniformly about the layer's transform origin.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class SettingsRowButtonScaleLayer(private val scale: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = rowButtonScale(scale)
        graphicsLayer.scaleY = rowButtonScale(scale)
    }
}
