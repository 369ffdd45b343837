/*
 * Shows the fixed text "Edit" as a RowScope extension, so it can only be placed inside Row-scoped
 * content.
 */
package com.tordevia.presentation.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
internal fun RowScope.EditLabel() {
    // Its 20dp horizontal padding matches the other one-word labels. The two-word labels use 16dp.
    Text("Edit", modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
}
