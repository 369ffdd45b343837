/*
 * Shows the fixed two-word text "No, Cancel". Being a RowScope extension, it needs a Row-scoped
 * caller.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun RowScope.NoCancelLabel() {
    // Its horizontal padding is 16dp, 4dp narrower than the one-word labels and the same as "Yes,
    // Delete".
    Text("No, Cancel", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}
