/*
 * Shows the fixed text "Cancel". As a RowScope extension, it can only be called from inside a
 * Row-scoped content lambda.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun RowScope.CancelLabel() {
    // Its 20dp horizontal and 4dp vertical padding is the same as the Activate, Edit and Remove
    // labels.
    Text("Cancel", modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
}
