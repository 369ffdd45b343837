/*
 * Sets a card's graphics layer each time the block runs; it reads the shared focused state, so a
 * focused card gets a 24f shadow and an unfocused one gets none.
 */
package com.tordevia.presentation.screens.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

private class CategoryCardGraphicsLayer(
    private val cardShape: RoundedCornerShape,
    private val focused: MutableState<Boolean>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.shadowElevation = if (focused.value) 24f else 0f
        graphicsLayer.shape = cardShape
        // Clip is off, so content past the rounded outline is not cut; the shape still outlines
        // the shadow.
        graphicsLayer.clip = false
    }
}
