package com.tordevia.presentation.screens.activation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Paso interno de carga.
 *
 * @param label   Descripción legible del paso.
 * @param icon    Ícono representativo del paso.
 * @param keyword Palabra clave que identifica este paso.
 */
internal data class LoadingStep(
    val label: String,
    val icon: ImageVector,
    val keyword: String
)
