/*
 * Wraps a Material 3 outlined text field and adds a hardware-keyboard paste shortcut. A preview
 * key handler is installed on the caller's modifier. Key events reach the caller's own handler
 * first, then the paste check, before the field sees them. A paste goes through the same
 * onValueChange used for typing, so the caller still owns the value.
 */
package com.tordevia.presentation.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text as ComposeText
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation

@Composable
fun PasteAwareOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    placeholder: String? = null,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    shape: Shape = OutlinedTextFieldDefaults.shape,
    textStyle: TextStyle = TextStyle.Default,
    labelTextStyle: TextStyle = TextStyle.Default,
    placeholderTextStyle: TextStyle = TextStyle.Default,
    readOnly: Boolean = false,
    onPreviewKeyEvent: ((KeyEvent) -> Boolean)? = null,
    colors: TextFieldColors,
) {
    // Read during composition, so the key handler below captures the clipboard provided at this
    // point in the tree.
    val clipboardManager = LocalClipboardManager.current

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.modifierWithPasteKey(
            clipboardManager = clipboardManager,
            onValueChange = onValueChange,
            upstreamHandler = onPreviewKeyEvent,
        ),
        readOnly = readOnly,
        textStyle = textStyle,
        label = label.takeIf { !it.isNullOrBlank() }?.let { labelText ->
            {
                // A null or blank label such as "  " leaves the label slot empty, while the
                // placeholder only checks for null, so an empty placeholder still gets a Text.
                ComposeText(
                    text = labelText,
                    fontWeight = FontWeight.Normal,
                    style = labelTextStyle,
                )
            }
        },
        placeholder = placeholder?.let { hint ->
            {
                ComposeText(
                    text = hint,
                    fontWeight = FontWeight.Normal,
                    style = placeholderTextStyle,
                )
            }
        },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        shape = shape,
        colors = colors,
    )
}

// Ctrl+V / Meta+V replaces the value with non-blank clipboard text.
private fun Modifier.modifierWithPasteKey(
    clipboardManager: ClipboardManager,
    onValueChange: (String) -> Unit,
    upstreamHandler: ((KeyEvent) -> Boolean)?,
): Modifier = this.onPreviewKeyEvent { event ->
    if (upstreamHandler?.invoke(event) == true) {
        // The caller's handler wins: if it consumes the key, no paste check runs.
        return@onPreviewKeyEvent true
    }

    val native = event.nativeKeyEvent
    // Only the key-down of V with Ctrl or Meta held counts, and the key-up and other keys fall
    // through unconsumed.
    if (native.action != android.view.KeyEvent.ACTION_DOWN ||
        native.keyCode != android.view.KeyEvent.KEYCODE_V ||
        !(native.isCtrlPressed || native.isMetaPressed)
    ) {
        return@onPreviewKeyEvent false
    }

    val pasted = clipboardManager.getText()?.text
    // Missing, empty or whitespace-only clipboard text is ignored and the key is left to the
    // field's normal handling.
    if (pasted.isNullOrBlank()) {
        return@onPreviewKeyEvent false
    }

    // The value is replaced outright, not merged at the cursor, so "abc" with clipboard "xyz"
    // becomes "xyz", and returning true consumes the event.
    onValueChange(pasted)
    true
}
