/*
 * Holds three fixed label lambdas for Row-scoped button content, each drawing one bold uppercase
 * Text. The retry label is smaller, at 14sp with 24/8dp padding. Continue and cancel share 16sp
 * and 32/10dp padding.
 */
package com.tordevia.presentation.screens.activation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * Each lambda is created once in this object, so every caller gets the same instance.
 */
object ComposableSingletons {
    internal val retrySyncButtonContent: @Composable RowScope.() -> Unit = {
        Text("RETRY SYNC", modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp), fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }

    internal val continueButtonContent: @Composable RowScope.() -> Unit = {
        Text("CONTINUE", modifier = Modifier.padding(horizontal = 32.dp, vertical = 10.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("CANCEL", modifier = Modifier.padding(horizontal = 32.dp, vertical = 10.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
