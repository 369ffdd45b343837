/*
 * Callback for picking one language option. It passes the option's tag to setPendingLanguageTag
 * and launches a coroutine in the given scope to move focus.
 */
package com.tordevia.presentation.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordevia.data.settings.LanguageOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SelectLanguageAction(
    private val language: LanguageOption,
    private val scope: CoroutineScope,
    private val pendingLanguageTag: MutableState<String>,
    private val okLanguageRequester: FocusRequester
) : () -> Unit {
    override fun invoke() {
        setPendingLanguageTag(pendingLanguageTag, language.tag)
        // Move focus to the OK button shortly after a language is picked
        scope.launch {
            // The 40 ms delay suspends only the launched coroutine, so invoke returns right after
            // the tag is set.
            delay(40L)
            // runCatching discards any exception thrown by requestFocus, which leaves focus
            // unchanged without failing the coroutine.
            runCatching { okLanguageRequester.requestFocus() }
        }
    }
}
