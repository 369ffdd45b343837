/*
 * Renders the form for adding or editing an Xtream Codes playlist, and sends each field edit and
 * the connect click to SetupViewModel. The screen is redrawn from the SetupUiState it collects.
 * Control leaves through two callbacks: onBack from the back button, and onSetupComplete once the
 * view model reports isSuccess. isEditing only switches the heading and hint texts, so adding and
 * editing share the same four fields and the same calls.
 */
package com.tordevia.presentation.screens.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.components.PasteAwareOutlinedTextField
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.errorRed
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

/**
 * Adds an Xtream Codes playlist, or edits one when the route names a playlist id.
 */
@Composable
fun SetupScreen(
    onSetupComplete: () -> Unit,
    onBack: () -> Unit,
    viewModel: SetupViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new state from the view model, so every field,
    // message and button below reads from one snapshot.
    val uiState by viewModel.uiState.collectAsState()

    // Because the effect is keyed on isSuccess, it reruns only when the flag changes.
    // onSetupComplete therefore fires once when the flag turns from false to true, not on every
    // recomposition, and the initial false does nothing.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) onSetupComplete()
    }

    // All four fields share one colour set: accent red marks the focused field and muted grey the
    // rest, so the user can see where focus sits.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = textWhite,
        unfocusedTextColor = textWhite,
        cursorColor = accentRed,
        focusedBorderColor = accentRed,
        unfocusedBorderColor = textMuted,
        focusedLabelColor = accentRed,
        unfocusedLabelColor = textMuted,
    )

    IboBackground {
        // A fixed 560 dp card centred over the background; the 0.85 alpha lets the background show
        // through.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(560.dp)
                .background(cardBg.copy(alpha = 0.85f), RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The heading reads edit or add from the same isEditing flag that the view model sets.
            Text(
                stringResource(if (uiState.isEditing) R.string.setup_edit_playlist else R.string.setup_add_playlist),
                color = textWhite, fontSize = 24.sp, fontWeight = FontWeight.Bold
            )
            Text(
                stringResource(
                    if (uiState.isEditing) R.string.setup_update_xtream_details else R.string.setup_enter_xtream_details
                ),
                color = textMuted, fontSize = 14.sp
            )
            // Typed text appears only once the view model's new state flows back in as value, so
            // an update function that dropped input would freeze the field.
            PasteAwareOutlinedTextField(
                value = uiState.playlistName,
                onValueChange = viewModel::updatePlaylistName,
                label = stringResource(R.string.setup_playlist_name),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors
            )
            PasteAwareOutlinedTextField(
                value = uiState.xtreamServerUrl,
                onValueChange = viewModel::updateXtreamServerUrl,
                label = stringResource(R.string.setup_server_url),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors
            )
            PasteAwareOutlinedTextField(
                value = uiState.xtreamUsername,
                onValueChange = viewModel::updateXtreamUsername,
                label = stringResource(R.string.setup_username),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors
            )
            // The password is masked on screen only; updateXtreamPassword still receives the plain
            // text.
            PasteAwareOutlinedTextField(
                value = uiState.xtreamPassword,
                onValueChange = viewModel::updateXtreamPassword,
                label = stringResource(R.string.setup_password),
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors
            )
            // Shown only while errorMessage is non-null, for example after connect refuses empty
            // fields.
            uiState.errorMessage?.let {
                Text(it, color = errorRed, fontSize = 14.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // A click while isLoading is true does nothing, so a second press cannot start a
                // second connect during one that is running. The focused colours invert the
                // resting ones.
                Button(
                    onClick = { if (!uiState.isLoading) viewModel.connect() },
                    colors = ButtonDefaults.colors(
                        containerColor = accentRed,
                        contentColor = textWhite,
                        focusedContainerColor = textWhite,
                        focusedContentColor = accentRed
                    )
                ) {
                    Text(stringResource(R.string.setup_connect), fontWeight = FontWeight.Bold)
                }
                Button(onClick = onBack) {
                    Text(stringResource(R.string.common_back))
                }
                // The spinner sits beside the buttons for as long as isLoading stays true.
                if (uiState.isLoading) {
                    Box { LoadingIndicator(size = 32.dp, strokeWidth = 3.dp) }
                }
            }
        }
    }
}
