package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/**
 * Plain button label — no animation, no Composable state, no side effects.
 */
@Composable
internal fun RowScope.ActivateLabel() {
    // The RowScope receiver allows calls only inside Row content, and private keeps this label to
    // this file.
    Text("Activate", modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
}
