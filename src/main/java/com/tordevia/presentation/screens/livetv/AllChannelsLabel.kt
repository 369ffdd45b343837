/*
 * Shows the localized "all channels" headline for the all-channels row at 13 sp.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.tordevia.R
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

@Composable
internal fun AllChannelsLabel(
    isAllSelected: Boolean,
    isAllFocused: MutableState<Boolean>
) {
    // Weight follows selection alone; the colour turns white on focus or selection, and reading
    // isAllFocused.value here recomposes the text when the listener updates it.
    Text(
        text = stringResource(R.string.livetv_all_channels),
        fontSize = 13.sp,
        fontWeight = if (isAllSelected) FontWeight.Bold else FontWeight.Normal,
        color = if (isAllFocused.value || isAllSelected) textWhite else textMuted
    )
}
