/*
 * Holds two shared rounded-corner card shapes that differ only in corner radius.
 */
package com.tordevia.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CardShape {
    val default = RoundedCornerShape(12.dp)
    val large = RoundedCornerShape(16.dp)
}
