/*
 * Shows the fixed two-word text "Yes, Delete". It extends RowScope, so callers must be in
 * Row-scoped content.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun RowScope.YesDeleteLabel() {
    // Its 16dp horizontal padding matches "No, Cancel" and is 4dp less than the one-word labels.
    Text("Yes, Delete", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}
