/*
 * Exit callback: hides the dialog first, then closes the activity's task.
 */
package com.tordevia.presentation.screens.home

import android.app.Activity
import androidx.compose.runtime.MutableState

internal class ExitAppAction(
    private val activity: Activity?,
    private val showExitDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitDialog.value = false
        // With a null activity, only the dialog closes.
        activity?.finishAffinity()
    }
}
