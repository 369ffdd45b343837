/*
 * Clears keep-screen-on when the effect is disposed.
 */
package com.tordevia.presentation.screens.player

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class PlayerScreenKeepOnDisposable(
    private val activity: Activity?,
) : DisposableEffectResult {
    override fun dispose() {
        // Does nothing when the activity or its window is null.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
