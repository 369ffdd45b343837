package com.tordevia.presentation.screens.activation

import androidx.compose.ui.graphics.Color

/** Partícula de la animación de carga. */
internal data class LoadingParticle(
    val x: Float,        // posición X
    val y: Float,        // posición Y
    val radius: Float,   // radio
    val speed: Float,    // velocidad
    val alpha: Float,    // opacidad
    val color: Color     // tono de la partícula
)
