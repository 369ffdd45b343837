/*
 * Keeps the exit dialog's two button labels as top-level composable lambdas, created once and
 * reused.
 */
package com.tordevia.presentation.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.tordevia.R

/**
 * Label string is resolved during composition, so it follows the current locale; padding matches
 * the other label.
 */
internal val exitYesButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.home_exit_yes),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    )
}

/**
 * Same layout as the yes label, differing only in the string resource.
 */
internal val exitNoButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.home_exit_no),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    )
}
