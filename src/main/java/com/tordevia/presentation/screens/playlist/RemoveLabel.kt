/*
 * Shows the fixed text "Remove". It can only be called inside Row-scoped content, because it
 * extends RowScope.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun RowScope.RemoveLabel() {
    // Its 20dp horizontal and 4dp vertical padding is the same as Cancel, Edit and Activate.
    Text("Remove", modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
}
