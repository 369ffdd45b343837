/*
 * Draws the top navigation's search pill once and keeps it as a shared lambda so callers reuse the
 * same content instead of rebuilding it. The modifier chain paints the gradient and a matching 1dp
 * border before it applies padding, so the 16dp inset moves only the label and not the drawn pill.
 * The 18dp corners are half of the 36dp height, which makes both ends full semicircles.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.tordevia.R
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.textWhite

/**
 * The lambda has a ColumnScope receiver, so it can only be invoked inside a column scope, though
 * the Row itself uses no scope members.
 */
object ComposableSingletonsIboTopNav {
    // Card content: the red gradient search pill of the top navigation
    val searchPill: @Composable ColumnScope.() -> Unit = {
        Row(modifier =
            (Modifier.height(36.dp)
                .background(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    accentRed.copy(alpha = 0.35f),
                    accentRedSoft.copy(alpha = 0.18f)
                )
            ),
            shape = RoundedCornerShape(18.dp)
        )
                .border(
                    width = 1.dp,
                    color = accentRed.copy(alpha = 0.35f),
                    shape = RoundedCornerShape(18.dp)
                )
                .padding(horizontal = 16.dp))
        , verticalAlignment = Alignment.CenterVertically) {
            // The label comes from a string resource, so it follows the app's locale, and the Row
            // centers the 13sp text vertically within the 36dp height.
            Text(text = stringResource(id = R.string.nav_search), color = textWhite, fontSize =
                13.sp)
        }
    }
}
