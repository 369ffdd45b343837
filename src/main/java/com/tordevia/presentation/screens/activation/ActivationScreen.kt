/*
 * Renders activation from ActivationViewModel's uiState: a device panel on the left and, on the
 * right, one of three states picked in order. Those states are a step-by-step content-loading
 * view, a plain spinner, or an error panel and playlist picker. Navigation runs inside a
 * LaunchedEffect keyed on isActivated, so onNavigateToHome fires when the flag turns true rather
 * than on every recomposition. User choices go straight back to the view model through
 * retryServerSync and activatePlaylist, whose updates to uiState decide what is shown next. A
 * single infinite transition drives both the background particle drift and the fallback step
 * marker.
 */
package com.tordevia.presentation.screens.activation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.errorRed
import com.tordevia.presentation.theme.greenOnline
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlin.random.Random

/**
 * Shows the device's identity and subscription, gets a playlist from the server or lets the user
 * pick one, and loads its Live TV, Movies and Series before going home.
 */
@Composable
fun ActivationScreen(
    onNavigateToHome: () -> Unit,
    onExitApp: () -> Unit,
    viewModel: ActivationViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new uiState the view model emits.
    val uiState by viewModel.uiState.collectAsState()

    // Because the effect is keyed on the flag, it restarts only when isActivated changes, and it
    // navigates only when the new value is true.
    LaunchedEffect(uiState.isActivated) {
        if (uiState.isActivated) onNavigateToHome()
    }

    // remember keeps the list across recompositions. Each step's keyword is searched for in
    // loadingMessage to decide which step is running, so the keyword has to appear in the view
    // model's messages for that step to be picked up.
    val steps = remember {
        listOf(
            LoadingStep("Live TV", Icons.Outlined.LiveTv, "Live TV"),
            LoadingStep("Movies", Icons.Outlined.Movie, "Movies"),
            LoadingStep("Series", Icons.Outlined.Tv, "Series")
        )
    }
    // Thirty particles are made once and kept for the screen's life. x and y are fractions of the
    // canvas in 0..1, radius is 1 to 4 dp, speed is 0.1 to 0.4 of the canvas height per drift
    // cycle, and alpha is 0.1 to 0.6.
    val particles = remember {
        List(30) {
            LoadingParticle(
                x = Random.nextFloat(),
                y = Random.nextFloat(),
                radius = Random.nextFloat() * 3f + 1f,
                speed = Random.nextFloat() * 0.3f + 0.1f,
                alpha = Random.nextFloat() * 0.5f + 0.1f,
                color = listOf(accentRed, accentGold, Color.White).random()
            )
        }
    }
    val transition = rememberInfiniteTransition(label = "activation")
    // drift climbs linearly from 0 to 1 over 20 s and then restarts at 0.
    val drift by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(20000, easing = LinearEasing)),
        label = "particle_drift"
    )
    // 18 slots over 1.8 s, three per step: the fallback marker when the message names no step.
    val slot by transition.animateFloat(
        initialValue = 0f, targetValue = 18f,
        animationSpec = infiniteRepeatable(tween(1800, easing = LinearEasing)),
        label = "step_slot"
    )

    IboBackground {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Each particle moves down by speed × drift and wraps with % 1f. For example, y = 0.9
            // with speed 0.3 at drift 0.5 gives 1.05 % 1 = 0.05, near the top. When drift
            // restarts, every particle jumps back to its starting point. The radius is multiplied
            // by density, so it is measured in dp.
            particles.forEach { p ->
                val y = (p.y + p.speed * drift) % 1f
                drawCircle(p.color, p.radius * density, Offset(p.x * size.width, y * size.height), alpha = p.alpha)
            }
        }

        // The device panel has a fixed width, and the right-hand column takes the remaining width
        // through weight(1f).
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(40.dp),
            horizontalArrangement = Arrangement.spacedBy(40.dp)
        ) {
            DevicePanel(uiState)

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center
            ) {
                // Order decides precedence: content loading wins over isLoading. The error and
                // picker branch shows only when neither flag is set.
                when {
                    uiState.isLoadingContent -> {
                        // indexOfFirst returns the first step whose keyword appears in the
                        // message, or -1 when none does.
                        val fromMessage = steps.indexOfFirst { uiState.loadingMessage.contains(it.keyword) }
                        // slot runs from 0 toward 18, and toInt() % 18 keeps the value in 0..17
                        // even at the end value 18.0. That value is used only when the message
                        // names no step.
                        val current = if (fromMessage >= 0) fromMessage else ContentLoadingIndexDivider(slot.toInt() % 18)
                        ContentSteps(steps, current, uiState.loadingMessage)
                    }
                    uiState.isLoading -> {
                        LoadingIndicator()
                    }
                    else -> {
                        // The error panel and the picker can both show, with the error above the
                        // picker; with no error, only the picker appears.
                        uiState.error?.let { error ->
                            ErrorPanel(
                                error = error,
                                canContinue = uiState.hasExistingSource,
                                onRetry = viewModel::retryServerSync,
                                onContinue = onNavigateToHome,
                                onCancel = onExitApp
                            )
                            Spacer(Modifier.height(24.dp))
                        }
                        if (uiState.playlists.isNotEmpty()) {
                            // The picker asks for focus only when there is no error, because
                            // ErrorPanel focuses its Retry button itself.
                            PlaylistPicker(uiState, takeFocus = uiState.error == null, onPick = viewModel::activatePlaylist)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows uiState without changing it. The expiry falls back to the not-available string when
 * appExpireDate is null, and the days-left line is left out when subscriptionDaysLeft is null.
 */
@Composable
private fun DevicePanel(uiState: ActivationUiState) {
    Column(
        modifier = Modifier
            .width(300.dp)
            .background(cardBg.copy(alpha = 0.8f), RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ibenchtv_logo),
            contentDescription = null,
            modifier = Modifier.size(64.dp)
        )
        Text("Device activation", color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.home_mac_address, uiState.macAddress), color = textGray, fontSize = 14.sp)
        Text(stringResource(R.string.home_device_key, uiState.deviceKey), color = textGray, fontSize = 14.sp)
        Spacer(Modifier.height(6.dp))
        Text(
            "${stringResource(R.string.home_plan_prefix)} ${uiState.subscriptionPlanLabel}",
            color = accentGold, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
        )
        Text(
            "${stringResource(R.string.home_expiry_prefix)} ${uiState.appExpireDate ?: stringResource(R.string.home_na)}",
            color = textGray, fontSize = 14.sp
        )
        uiState.subscriptionDaysLeft?.let { days ->
            Text(stringResource(R.string.home_days_left, days), color = textGray, fontSize = 14.sp)
        }
    }
}

/**
 * Marks each step against current. Earlier steps count as finished (ring and green icon), the step
 * at current as running (red disc and white icon), and later steps as waiting (muted). With
 * current = 1, Live TV shows finished, Movies running and Series waiting.
 */
@Composable
private fun ContentSteps(steps: List<LoadingStep>, current: Int, message: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(40.dp)) {
            steps.forEachIndexed { index, step ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.size(64.dp)) {
                        // A finished step gets the green ring, the running one a red disc.
                        if (index < current) Canvas(Modifier.fillMaxSize(), onDraw = ContentStepIndicatorRing)
                        if (index == current) {
                            Box(Modifier.size(56.dp).background(accentRedSoft.copy(alpha = 0.5f), CircleShape))
                        }
                        Icon(
                            step.icon, contentDescription = null, modifier = Modifier.size(32.dp),
                            tint = when {
                                index < current -> greenOnline
                                index == current -> textWhite
                                else -> textMuted
                            }
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // The comparison is <=, so the label is white for both finished and running
                    // steps and muted only for steps still to come.
                    Text(step.label, color = if (index <= current) textWhite else textMuted, fontSize = 14.sp)
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        // A spinner and the raw loading message sit under the step row, whichever step is marked.
        LoadingIndicator(size = 36.dp, strokeWidth = 3.dp)
        Spacer(Modifier.height(12.dp))
        Text(message, color = textWhite, fontSize = 16.sp)
    }
}

@Composable
private fun ErrorPanel(
    error: String,
    canContinue: Boolean,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
    onCancel: () -> Unit
) {
    // The Retry button is always composed and carries this requester, so requestFocus has a
    // target.
    val retryFocus = remember { FocusRequester() }
    // Keyed on the error text, the effect moves focus to Retry again whenever a new error replaces
    // the old one.
    LaunchedEffect(error) { retryFocus.requestFocus() }
    val colors = ButtonDefaults.colors(
        containerColor = cardBg,
        contentColor = textWhite,
        focusedContainerColor = accentRed,
        focusedContentColor = textWhite
    )
    Column {
        Text(error, color = errorRed, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(20.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Button(
                onClick = onRetry,
                modifier = Modifier.focusRequester(retryFocus),
                colors = colors,
                content = ComposableSingletons.retrySyncButtonContent
            )
            // Continue appears only when canContinue is true, which the caller sets from
            // hasExistingSource; Retry and Cancel are always shown.
            if (canContinue) {
                Button(onClick = onContinue, colors = colors, content = ComposableSingletons.continueButtonContent)
            }
            Button(onClick = onCancel, colors = colors, content = ComposableSingletons.cancelButtonContent)
        }
    }
}

@Composable
private fun PlaylistPicker(uiState: ActivationUiState, takeFocus: Boolean, onPick: (Long) -> Unit) {
    // firstFocus is attached only to the card at index 0.
    val firstFocus = remember { FocusRequester() }
    // The effect is keyed on takeFocus, so focus is requested when that flag turns true, not on
    // every recomposition.
    LaunchedEffect(takeFocus) { if (takeFocus) firstFocus.requestFocus() }
    Text("Choose a playlist", color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(12.dp))
    TvLazyRow(
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keying by playlist id keeps each card tied to its playlist when the list changes or
        // reorders. Tapping a card passes only that id to onPick.
        itemsIndexed(uiState.playlists, key = { _, playlist -> playlist.id }) { index, playlist ->
            Card(
                onClick = { onPick(playlist.id) },
                modifier = Modifier
                    .width(200.dp)
                    .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier),
                colors = CardDefaults.colors(containerColor = cardBg, focusedContainerColor = accentRedSoft)
            ) {
                Column(Modifier.padding(16.dp)) {
                    Text(playlist.name, color = textWhite, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    // An active playlist shows "Active" in green in place of its type.
                    Text(
                        if (playlist.isActive) "Active" else playlist.type,
                        color = if (playlist.isActive) greenOnline else textMuted, fontSize = 12.sp
                    )
                }
            }
        }
    }
}
