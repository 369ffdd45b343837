/*
 * Shows a launch screen that plays a timed intro while SplashViewModel checks the app version,
 * then either hands control back through onSplashFinished or shows an update prompt that blocks
 * further use. SplashScreen reads the view model's uiState and flips one flag to start every
 * entrance animation. A first effect marks the intro finished after a fixed delay, and a second
 * effect leaves the screen only once the intro is over, the check has ended and no dialog is up.
 * Layered canvases draw the pulsing background, drifting particles and a rotating ring behind the
 * logo, title, subtitle and LoadingBar. UpdateRequiredDialog, built with VersionBadge, offers
 * Download, which opens the download link and closes the app, or Cancel, which only closes it.
 */
package com.tordevia.presentation.screens.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.screens.activation.LoadingParticle
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.cardBgLight
import com.tordevia.presentation.theme.deepBlack
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlin.math.abs
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    onSplashFinished: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel()
) {
    // Collecting the state as Compose state recomposes the screen, and restarts the keyed
    // navigation effect below, whenever the version check updates isCheckingVersion,
    // showUpdateDialog or the version fields.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The as? cast yields null when the context is not an Activity; both dialog callbacks then
    // skip finishAffinity and the app stays open.
    val activity = context as? android.app.Activity
    var startAnimation by remember { mutableStateOf(false) }
    var animationFinished by remember { mutableStateOf(false) }

    // Runs once when the screen enters composition. Setting startAnimation flips the target of
    // every animateFloatAsState below from its start value to its end value. The 3200 ms wait
    // outlasts the slowest entrance animation, the subtitle at 1400 ms delay plus 800 ms, so about
    // a second of the finished layout shows before navigation is allowed.
    LaunchedEffect(Unit) {
        startAnimation = true
        delay(3200)
        animationFinished = true
    }

    // Navigate away only after BOTH animation AND version check are done
    // and no update dialog is showing
    LaunchedEffect(animationFinished, uiState.isCheckingVersion, uiState.showUpdateDialog) {
        // While the dialog is showing this condition stays false, so the only ways off this screen
        // are the dialog's two buttons, and both close the app.
        if (animationFinished && !uiState.isCheckingVersion && !uiState.showUpdateDialog) {
            onSplashFinished()
        }
    }

    // --- Animations ---
    val infiniteTransition = rememberInfiniteTransition(label = "splash_bg")

    // Goes 0 to 1 in 3000 ms and back in another 3000 ms, so the background glows breathe on a
    // six-second cycle.
    val bgPulse by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(3000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "bg_pulse"
    )

    // The medium-bouncy spring overshoots 1 before it settles, giving the logo a pop-in instead of
    // a plain grow.
    val logoScale by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
        label = "logo_scale"
    )

    val logoAlpha by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = tween(800, easing = FastOutSlowInEasing),
        label = "logo_alpha"
    )

    // Linear easing and a restart from 0 keep the spin steady, because 360 and 0 degrees are the
    // same angle and the wrap cannot be seen.
    val ringRotation by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(4000, easing = LinearEasing)),
        label = "ring_rotation"
    )

    // Reverses every 1500 ms between 95% and 108% of the ring's 220 dp size.
    val ringScale by infiniteTransition.animateFloat(
        initialValue = 0.95f, targetValue = 1.08f,
        animationSpec = infiniteRepeatable(tween(1500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "ring_scale"
    )

    // The 300 ms delay brings the ring in just after the logo has started to appear.
    val ringAlpha by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = tween(1200, delayMillis = 300, easing = FastOutSlowInEasing),
        label = "ring_alpha"
    )

    // Shares its delay and duration with titleOffsetY, so the title fades in and rises together,
    // both ending 1700 ms after start.
    val titleAlpha by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = tween(900, delayMillis = 800, easing = FastOutSlowInEasing),
        label = "text_alpha"
    )

    // Used as a graphicsLayer translation in pixels, so the title starts 30 px below its place and
    // the subtitle, which uses half of this value, starts 15 px below.
    val titleOffsetY by animateFloatAsState(
        targetValue = if (startAnimation) 0f else 30f,
        animationSpec = tween(900, delayMillis = 800, easing = FastOutSlowInEasing),
        label = "text_offset"
    )

    // Also drives the loading bar's alpha, so the subtitle and bar appear together, fully visible
    // 2200 ms after start.
    val subtitleAlpha by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 0f,
        animationSpec = tween(800, delayMillis = 1400, easing = FastOutSlowInEasing),
        label = "tagline_alpha"
    )

    // Runs from -1 to 2 in 2500 ms and restarts; only the part between 0 and 1 gives the logo a
    // non-zero shadow tint.
    val shimmerProgress by infiniteTransition.animateFloat(
        initialValue = -1f, targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(2500, easing = LinearEasing)),
        label = "shimmer"
    )

    // Remembered so the 50 random particles are made once per composition entry and do not jump on
    // each recomposition. Radius falls in 1 to 4 (times density when drawn), speed in 0.1 to 0.4,
    // alpha in 0.1 to 0.7, and each takes one of the four tinted colors.
    val particleData = remember {
        List(50) {
            LoadingParticle(
                x = Random.nextFloat(),
                y = Random.nextFloat(),
                radius = Random.nextFloat() * 3f + 1f,
                speed = Random.nextFloat() * 0.3f + 0.1f,
                alpha = Random.nextFloat() * 0.6f + 0.1f,
                color = listOf(
                    accentRed.copy(alpha = 0.5f),
                    accentGold.copy(alpha = 0.3f),
                    Color.White.copy(alpha = 0.2f),
                    accentRedSoft.copy(alpha = 0.4f)
                ).random()
            )
        }
    }

    // A shared clock for all particles, from 0 to 1000 over 60 s; when the cycle restarts it
    // returns to 0 and every particle goes back to its starting position.
    val particleOffset by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(60000, easing = LinearEasing)),
        label = "particle_time"
    )

    // --- Background ---
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Draws in three passes: a full-screen vertical gradient, a red radial glow near the
        // center whose radius and alpha follow bgPulse, and a fixed-size faint gold glow toward
        // the upper right.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0xFF0D0000), deepBlack, Color(0xFF0A0008))
                )
            )
            // Radius grows from half to 0.65 of the width; on a 1920 px wide screen that is 960 px
            // at bgPulse 0 and 1248 px at bgPulse 1.
            val redRadius = size.width * (0.5f + bgPulse * 0.15f)
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(accentRed.copy(alpha = 0.12f + bgPulse * 0.06f), accentRedSoft.copy(alpha = 0.05f), Color.Transparent),
                    center = Offset(size.width * 0.5f, size.height * 0.45f), radius = redRadius
                ),
                center = Offset(size.width * 0.5f, size.height * 0.45f), radius = redRadius
            )
            // This radius does not change; only the gold alpha follows bgPulse, from 0.04 to 0.06.
            val goldRadius = size.width * 0.4f
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(accentGold.copy(alpha = 0.04f + bgPulse * 0.02f), Color.Transparent),
                    center = Offset(size.width * 0.65f, size.height * 0.3f), radius = goldRadius
                ),
                center = Offset(size.width * 0.65f, size.height * 0.3f), radius = goldRadius
            )
        }

        Canvas(modifier = Modifier.fillMaxSize()) {
            particleData.forEach { p ->
                val animY = (p.y + p.speed * particleOffset * 0.001f) % 1.2f - 0.1f
                // Adds a sideways sway of at most 2% of the width. The sine argument is in radians
                // and reaches 4 at speed 0.4 and clock 1000, so faster particles also sway faster.
                val animX = p.x + (sin(particleOffset * 0.01 * p.speed).toFloat() * 0.02f)
                // Scaling by density turns the 1 to 4 radius into pixels, and multiplying by
                // logoAlpha keeps the particles hidden until the logo fades in.
                drawCircle(
                    color = p.color,
                    radius = p.radius * density,
                    center = Offset(animX * size.width, animY * size.height),
                    alpha = p.alpha * logoAlpha
                )
            }
        }

        // Glow ring behind logo
        Canvas(
            modifier = Modifier
                .size(220.dp)
                .scale(ringScale)
                .alpha(ringAlpha * 0.9f)
        ) {
            // The canvas is a 220 dp square, so half its smaller side is its center on both axes;
            // the inner glow below uses it.
            val center = Offset(size.minDimension / 2, size.minDimension / 2)
            // rotate turns about the canvas center by default, so a full 360 degree arc stays in
            // place while its sweep gradient, with its transparent gap, appears to spin.
            rotate(ringRotation) {
                // The 10 dp inset on every side gives a 200 dp ring inside the 220 dp canvas,
                // drawn with a 3 dp round-capped stroke.
                drawArc(
                    brush = Brush.sweepGradient(
                        colors = listOf(
                            accentRed.copy(alpha = 0.8f), accentGold.copy(alpha = 0.4f),
                            Color.Transparent, Color.Transparent,
                            accentRedSoft.copy(alpha = 0.6f), accentRed.copy(alpha = 0.8f)
                        )
                    ),
                    startAngle = 0f, sweepAngle = 360f, useCenter = false,
                    topLeft = Offset(10.dp.toPx(), 10.dp.toPx()),
                    size = Size(size.minDimension - 20.dp.toPx(), size.minDimension - 20.dp.toPx()),
                    style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round)
                )
            }
            // 0.6 of 220 dp is 132 dp, wider than the ring's 100 dp radius, so the red haze
            // spreads past the ring's edge.
            val innerGlowRadius = size.minDimension * 0.6f
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(accentRed.copy(alpha = 0.15f), accentRed.copy(alpha = 0.05f), Color.Transparent),
                    center = center, radius = innerGlowRadius
                ),
                center = center, radius = innerGlowRadius
            )
        }

        // --- Logo + Text ---
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            // Stacks a blurred red halo under the logo image in the same centered box.
            Box(contentAlignment = Alignment.Center) {
                // The halo grows with the logo's spring at 1.2 times its scale and at half its
                // alpha, so it stays a soft glow behind the image.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .scale(logoScale * 1.2f)
                        .alpha(logoAlpha * 0.5f)
                        .blur(40.dp)
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(accentRed.copy(alpha = 0.6f), Color.Transparent)
                            ),
                            shape = CircleShape
                        )
                )
                // Scale and alpha follow the same spring and fade as the halo, so the image and
                // its glow appear as one.
                Image(
                    painter = painterResource(id = R.drawable.ibenchtv_logo),
                    contentDescription = "iBench Player Pro",
                    modifier = Modifier
                        .height(90.dp)
                        .scale(logoScale)
                        .alpha(logoAlpha)
                        .graphicsLayer {
                            // Peaks where shimmerProgress is 0.5 and falls off on both sides; the
                            // clamp caps it at 0.15. At 0.5 the raw value 1 becomes 0.15, at 0.9
                            // the raw 0.2 becomes 0.15, at 0.96 it is 0.08, and at or outside 0
                            // and 1 it is 0, so the tint is on for about a third of each 2500 ms
                            // cycle.
                            val shimmerIntensity = (1f - abs(shimmerProgress - 0.5f) * 2f).coerceIn(0f, 0.15f)
                            ambientShadowColor = accentRed.copy(alpha = shimmerIntensity)
                            spotShadowColor = accentRed.copy(alpha = shimmerIntensity)
                        }
                )
            }

            // Spacing between logo and title; the title's translation is drawn in a layer, so it
            // does not change this layout.
            Spacer(modifier = Modifier.height(28.dp))

            // Fades in with titleAlpha and rises through titleOffsetY, both starting 800 ms after
            // launch.
            Text(
                text = "iBench Player Pro",
                color = textWhite,
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp,
                modifier = Modifier
                    .alpha(titleAlpha)
                    .graphicsLayer { translationY = titleOffsetY }
            )

            // Spacing between title and subtitle.
            Spacer(modifier = Modifier.height(12.dp))

            // Starts 600 ms after the title at half its offset; from 800 to 1400 ms it has already
            // moved up but is still hidden.
            Text(
                text = "Your World of Entertainment",
                color = textMuted,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 1.sp,
                modifier = Modifier
                    .alpha(subtitleAlpha)
                    .graphicsLayer { translationY = titleOffsetY * 0.5f }
            )

            // Spacing that separates the text from the loading bar.
            Spacer(modifier = Modifier.height(48.dp))

            // Animated loading bar
            LoadingBar(
                modifier = Modifier
                    .width(200.dp)
                    .height(3.dp)
                    .alpha(subtitleAlpha)
            )
        }
    }

    // --- Update Required Dialog ---
    if (uiState.showUpdateDialog) {
        // Shown above the splash content whenever uiState asks for it. The download lambda reads
        // uiState at click time, so it uses the latest link the view model has provided.
        UpdateRequiredDialog(
            currentVersion = uiState.currentVersion,
            latestVersion = uiState.latestVersion,
            onDownload = {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uiState.downloadUrl))
                // With no app for the link, or no link, nothing opens and the app still closes.
                try { context.startActivity(intent) } catch (_: ActivityNotFoundException) {}
                // Close the app after starting download
                activity?.finishAffinity()
            },
            onCancel = {
                // Close the app
                activity?.finishAffinity()
            }
        )
    }
}

/**
 * Shows the prompt that blocks the app until the user picks a button. Two infinite animations
 * pulse the icon's size and its glow's alpha; the Dialog is set so back and outside taps do not
 * dismiss it; and Download takes initial focus for remote-control navigation. Its only outputs are
 * the two callbacks, which the caller supplies.
 */
@Composable
private fun UpdateRequiredDialog(
    currentVersion: String,
    latestVersion: String,
    onDownload: () -> Unit,
    onCancel: () -> Unit
) {
    // Drives both pulses on independent periods, 1200 ms for size and 1500 ms for glow, so they
    // drift in and out of step.
    val transition = rememberInfiniteTransition(label = "dialog_anim")
    val iconPulse by transition.animateFloat(
        initialValue = 0.95f, targetValue = 1.05f,
        animationSpec = infiniteRepeatable(tween(1200, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "icon_pulse"
    )
    val glowAlpha by transition.animateFloat(
        initialValue = 0.3f, targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(1500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "glow_alpha"
    )

    // With back press and outside taps not dismissing, a user can only leave by pressing one of
    // the two buttons; any dismiss request that does arrive is treated like Cancel.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = { onCancel() },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // A fixed 420 dp card with rounded corners, a dark vertical gradient and a red gradient
        // border, padded 32 dp inside.
        Box(
            modifier = Modifier
                .width(420.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color(0xFF1A1A22), Color(0xFF12121A))
                    )
                )
                .border(
                    width = 1.dp,
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            accentRed.copy(alpha = 0.4f),
                            accentRedSoft.copy(alpha = 0.15f)
                        )
                    ),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Update icon with pulse glow
                Box(contentAlignment = Alignment.Center) {
                    // The glow is scaled to 1.3 times the pulse and blurred, so it breathes just
                    // outside the 64 dp icon circle.
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .scale(iconPulse * 1.3f)
                            .blur(24.dp)
                            .background(
                                brush = Brush.radialGradient(
                                    colors = listOf(accentRed.copy(alpha = glowAlpha), Color.Transparent)
                                ),
                                shape = CircleShape
                            )
                    )
                    // The circle pulses with the same iconPulse as its glow, between 95% and 105%
                    // of 64 dp.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .scale(iconPulse)
                            .clip(CircleShape)
                            .background(accentRed.copy(alpha = 0.15f))
                            .border(1.5f.dp, accentRed.copy(alpha = 0.5f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.SystemUpdate,
                            contentDescription = "Update",
                            tint = accentRed,
                            modifier = Modifier.size(32.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = "Update Required",
                    color = textWhite,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )

                Spacer(modifier = Modifier.height(12.dp))

                // The line break splits the message over two centered lines.
                Text(
                    text = "A new version of iBench Player Pro is available.\nPlease update to continue.",
                    color = textGray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )

                Spacer(modifier = Modifier.height(20.dp))

                // Version comparison badges
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each badge adds its own "v" before the value, so the versions are passed in
                    // as bare strings.
                    VersionBadge("Current", currentVersion, textMuted)
                    Text("→", color = accentGold, fontSize = 18.sp)
                    VersionBadge("Latest", latestVersion, accentGold)
                }

                Spacer(modifier = Modifier.height(28.dp))

                // The effect runs after the first composition, when the requester is already
                // attached to the Download button, so focus lands there and a remote's center
                // press chooses Download.
                val focusRequester = remember { FocusRequester() }
                LaunchedEffect(Unit) { focusRequester.requestFocus() }

                // Buttons
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Cancel only invokes the caller's lambda, which here closes the app.
                    Button(
                        onClick = onCancel,
                        modifier = Modifier.height(48.dp),
                        shape = ButtonDefaults.shape(shape = RoundedCornerShape(12.dp)),
                        colors = ButtonDefaults.colors(
                            containerColor = cardBg,
                            contentColor = textGray,
                            focusedContainerColor = cardBgLight,
                            focusedContentColor = textWhite
                        )
                    ) {
                        Text("Cancel", fontWeight = FontWeight.SemiBold)
                    }

                    // Download is the button linked to focusRequester, so it is the one focused
                    // when the dialog opens.
                    Button(
                        onClick = onDownload,
                        modifier = Modifier.height(48.dp).focusRequester(focusRequester),
                        shape = ButtonDefaults.shape(shape = RoundedCornerShape(12.dp)),
                        colors = ButtonDefaults.colors(
                            containerColor = accentRedSoft,
                            contentColor = textWhite,
                            focusedContainerColor = accentRed,
                            focusedContentColor = textWhite
                        )
                    ) {
                        Text("Download", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * Draws a small caption over a rounded chip whose 10% fill, 30% border and bold text are all made
 * from the given color, so the current and latest badges differ only by tint.
 */
@Composable
private fun VersionBadge(label: String, version: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = label, color = textMuted, fontSize = 11.sp, fontWeight = FontWeight.Medium)
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(color.copy(alpha = 0.1f))
                .border(1.dp, color.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                .padding(horizontal = 14.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            // The string template puts "v" in front of the version as given.
            Text(
                text = "v$version",
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Draws an endless progress strip: a rounded track and a gradient bar that sweeps from left to
 * right and restarts every 1200 ms.
 */
@Composable
private fun LoadingBar(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition(label = "loading_bar")
    // Runs from -0.5 to 1.5 so the bar rests at the left edge before moving and at the right edge
    // after moving, once the clamps below are applied.
    val progress by infiniteTransition.animateFloat(
        initialValue = -0.5f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(
            tween(1200, easing = FastOutSlowInEasing)
        ),
        label = "bar_offset"
    )

    // The caller's modifier sets the size; on the splash screen it is 200 dp by 3 dp with the
    // subtitle's alpha.
    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height
        // Half the height as the corner radius gives both the track and the bar round, pill-shaped
        // ends.
        val cornerRadius = CornerRadius(height / 2, height / 2)

        // Track background
        drawRoundRect(
            color = cardBg,
            cornerRadius = cornerRadius
        )

        // Animated gradient bar
        val barWidth = width * 0.35f
        // The clamp keeps the whole bar on the track. With width 200, barWidth is 70; progress
        // -0.5 gives -100, clamped to 0; progress 0.5 gives 100; progress 1.0 gives 200, clamped
        // to 130, the last position where the bar still fits.
        val startX = (progress * width).coerceIn(0f, width - barWidth)
        // Since startX never passes width minus barWidth, this clamp never shortens the bar, and
        // it always draws at its full 35% of the width.
        val endX = (startX + barWidth).coerceIn(0f, width)

        // The gradient spans 30% of the bar beyond each end, so the transparent stops fall outside
        // the drawn rectangle and the visible part shows mostly the red and gold middle colors.
        drawRoundRect(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Color.Transparent,
                    accentRed,
                    accentGold.copy(alpha = 0.7f),
                    accentRed,
                    Color.Transparent
                ),
                startX = startX - barWidth * 0.3f,
                endX = endX + barWidth * 0.3f
            ),
            topLeft = Offset(startX, 0f),
            size = Size(endX - startX, height),
            cornerRadius = cornerRadius
        )
    }
}
