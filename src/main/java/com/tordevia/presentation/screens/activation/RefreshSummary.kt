package com.tordevia.presentation.screens.activation

/** Resultado de un refresco: cantidad de éxitos y mensaje de error. */
internal data class RefreshSummary(val successCount: Int, val errorMessage: String)
