/*
 * Builds the home screen of a TV app in Jetpack Compose. HomeScreen collects the view model's
 * state and passes its fields to private composables: a subscription summary, header buttons, four
 * category tiles, a device info panel and a weather panel with a clock. Navigation happens
 * elsewhere; each tile or button only calls one of the lambdas the caller supplies. While the
 * subscription is not allowed, the search button and all four tiles render greyed and ignore
 * clicks. Focus feedback is drawn by each tile from a local focus flag, because the TV Card's own
 * scale and border are set flat. The Back key toggles an exit confirmation overlay drawn over the
 * whole layout.
 */
package com.tordevia.presentation.screens.home

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.CloudQueue
import androidx.compose.material.icons.outlined.Grain
import androidx.compose.material.icons.outlined.List
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Thunderstorm
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.theme.AccentGold
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.CardBg
import com.tordevia.presentation.theme.GreenOnline
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Lays out the header, an optional access banner, the weighted tile row and the bottom panels,
 * then overlays the exit dialog when it is open. It does no navigation or playback itself.
 * onPlayChannel is accepted but not called anywhere in this function.
 */
@Composable
fun HomeScreen(
    onNavigateToLiveTv: () -> Unit,
    onNavigateToCatchup: () -> Unit,
    onNavigateToVod: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToPlaylists: () -> Unit,
    onPlayChannel: (url: String, name: String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // collectAsState turns the view model's flow into Compose state, so each new value recomposes
    // the screen with fresh counts, subscription flags and weather fields.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The cast yields null instead of throwing when the context is not an Activity, and that null
    // is what the exit action receives.
    val activity = context as? Activity
    // Kept as a MutableState holder rather than a delegated var so that the same holder object can
    // be handed to the button handlers inside the overlay.
    val showExitDialog = remember { mutableStateOf(false) }

    // Manejo de Back para salir con confirmación
    BackHandler {
        // Toggling rather than setting true means a second Back press while the overlay is up
        // hides it again. Because the handler is always enabled, Back never falls through to the
        // system from this screen.
        showExitDialog.value = !showExitDialog.value
    }

    IboBackground {
        // The outer Box exists so the exit overlay, declared after the main column, is drawn on
        // top of it.
        Box(modifier = Modifier.fillMaxSize()) {
            // The bottom padding is far smaller than the other sides, which lets the info and
            // weather panels sit close to the lower edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 40.dp, top = 40.dp, end = 40.dp, bottom = 6.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The fixed 205 dp column is pulled left and up past the 40 dp screen padding.
                    // offset only moves drawing, so the row still reserves the full 205 dp for it.
                    Column(
                        modifier = Modifier
                            .width(205.dp)
                            .offset(x = (-34).dp, y = (-18).dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ibenchtv_logo),
                            contentDescription = "iBench Player Pro",
                            modifier = Modifier.height(84.dp)
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = stringResource(R.string.home_welcome),
                            color = textMuted,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                            )
                    }

                    // This weighted spacer takes whatever width is left between the logo column
                    // and the fixed 1240 dp button row, which pushes the row to the right. If the
                    // two fixed widths plus padding exceed the screen, the spacer gets zero.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier.width(1240.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With weight 1f the summary takes all width in the row that the three
                        // buttons and the 10 dp gaps leave. The -10 dp offset only shifts where it
                        // is drawn.
                        SubscriptionSummaryPanel(
                            planLabel = uiState.subscriptionPlanLabel,
                            expireDate = uiState.appExpireDate,
                            daysLeft = uiState.subscriptionDaysLeft,
                            modifier = Modifier
                                .weight(1f)
                                .offset(x = (-10).dp)
                        )
                        // Search is the only header button gated on the subscription. Playlists
                        // and settings keep the default enabled = true, so they stay usable when
                        // access is denied.
                        TopNavButton(
                            text = stringResource(R.string.nav_search),
                            icon = Icons.Outlined.Search,
                            enabled = uiState.isSubscriptionAllowed,
                            onClick = onNavigateToSearch
                        )
                        TopNavButton(
                            text = stringResource(R.string.nav_playlists),
                            icon = Icons.Outlined.List,
                            onClick = onNavigateToPlaylists
                        )
                        TopNavButton(
                            text = stringResource(R.string.nav_settings),
                            icon = Icons.Outlined.Settings,
                            onClick = onNavigateToSettings
                        )
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                // The banner and its trailing spacer appear only when access is denied. The
                // weighted tile row below then gets less height, so the tiles shrink to make room.
                if (!uiState.isSubscriptionAllowed) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 14.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        accentRed.copy(alpha = 0.35f),
                                        Color(0xFF2A0E0E).copy(alpha = 0.82f)
                                    )
                                ),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = accentRed.copy(alpha = 0.55f),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(horizontal = 14.dp, vertical = 10.dp)
                    ) {
                        // A message from the state takes precedence. The resource text is used
                        // only when that message is null.
                        Text(
                            text = uiState.subscriptionMessage
                                ?: stringResource(R.string.home_subscription_expired_message),
                            color = textWhite,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                }

                // weight(1f) inside the column gives this row all height left after the header,
                // banner, spacers and bottom panels. The four equal weights split the width evenly
                // after the three 20 dp gaps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // The count is formatted into a resource string with a placeholder. The
                    // catch-up tile further down uses a fixed subtitle without any count.
                    CategoryCard(
                        title = stringResource(R.string.nav_live_tv),
                        subtitle = stringResource(
                            R.string.home_channels_count,
                            uiState.channelCount
                        ),
                        icon = Icons.Outlined.LiveTv,
                        enabled = uiState.isSubscriptionAllowed,
                        onClick = onNavigateToLiveTv,
                        modifier = Modifier.weight(1f)
                    )

                    CategoryCard(
                        title = stringResource(R.string.nav_movies),
                        subtitle = stringResource(R.string.home_movies_count, uiState.vodCount),
                        icon = Icons.Outlined.Movie,
                        enabled = uiState.isSubscriptionAllowed,
                        onClick = onNavigateToVod,
                        modifier = Modifier.weight(1f)
                    )

                    CategoryCard(
                        title = stringResource(R.string.nav_series),
                        subtitle = stringResource(R.string.home_series_count, uiState.seriesCount),
                        icon = Icons.Outlined.Tv,
                        enabled = uiState.isSubscriptionAllowed,
                        onClick = onNavigateToSeries,
                        modifier = Modifier.weight(1f)
                    )

                    CategoryCard(
                        title = stringResource(R.string.nav_catch_up),
                        subtitle = stringResource(R.string.home_replay_tv),
                        icon = Icons.Outlined.Replay,
                        enabled = uiState.isSubscriptionAllowed,
                        onClick = onNavigateToCatchup,
                        modifier = Modifier.weight(1f)
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // SpaceBetween pins the info panel to the left edge and the weather panel to the
                // right. Bottom alignment lines up their lower edges even when their heights
                // differ.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    InfoPanel(
                        macAddress = uiState.macAddress,
                        deviceKey = uiState.deviceKey,
                        playlistExpireDate = uiState.playlistExpireDate
                    )

                    WeatherPanel(
                        city = uiState.city,
                        country = uiState.country,
                        temperature = uiState.temperatureC,
                        weatherCode = uiState.weatherCode,
                        isLoading = uiState.isWeatherLoading,
                        timeZoneId = uiState.timeZoneId
                    )
                }
            }

            // Diálogo de confirmación de salida
            if (showExitDialog.value) {
                // Both requesters are remembered inside the if, so they are created anew each time
                // the overlay opens and dropped when it closes.
                val confirmFocus = remember { FocusRequester() }
                val cancelFocus = remember { FocusRequester() }

                // Keyed on Unit, so this runs once each time the overlay enters composition and
                // passes the cancel button's requester to requestNoFocus.
                LaunchedEffect(Unit) { requestNoFocus(cancelFocus) }
                // A full-size scrim at 70 % black dims the main layout beneath the dialog card.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f)),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .background(cardBg, RoundedCornerShape(16.dp))
                            .padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.home_exit_title),
                            color = textWhite,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.home_exit_message),
                            color = textGray,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // When the context is not an Activity the cast gave null, nothing
                            // finishes, and the dialog simply closes. The D-pad only moves
                            // between the two buttons.
                            Button(
                                onClick = ExitAppAction(activity, showExitDialog),
                                modifier = Modifier
                                    .focusRequester(confirmFocus)
                                    .focusProperties(NoRequesterFocusLinks(cancelFocus)),
                                content = exitYesButtonContent
                            )
                            // Each button registers its own requester and gets the other button's
                            // requester in its focus properties, so the two are linked as a pair.
                            Button(
                                onClick = DismissExitDialog(showExitDialog),
                                modifier = Modifier
                                    .focusRequester(cancelFocus)
                                    .focusProperties(YesRequesterFocusLinks(confirmFocus)),
                                content = exitNoButtonContent
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A focusable category tile on the home screen: it scales up and brightens its
 * gradient while focused, stacks an icon, title and subtitle in its centre, and
 * only forwards clicks while enabled.
 */
@Composable
private fun CategoryCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The local focus flag is set by onFocusChanged. It drives the scale animation, the shadow,
    // the gradient strength and the bottom bar.
    var focused by remember { mutableStateOf(false) }
    // Animates between 1.0 and 1.04 instead of jumping. This card scales on focus even when
    // disabled, unlike TopNavButton, which also requires enabled.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1.0f,
        label = "cardScale"
    )
    val cardShape = RoundedCornerShape(18.dp)

    // The TV Card's scale is 1.0 in every state, its border is None and its container is
    // transparent, so all focus feedback comes from the graphicsLayer and drawing below. Its
    // height is 90 % of the row's height.
    Card(
        onClick = {
            if (enabled) {
                // Clicks on a disabled card are swallowed here. The card still takes focus, so
                // D-pad movement across the tiles is unchanged.
                onClick()
            }
        },
        modifier = modifier
            .fillMaxHeight(0.9f)
            .onFocusChanged { focused = it.isFocused }
            .graphicsLayer(scaleX = scale, scaleY = scale),
        colors = CardDefaults.colors(containerColor = Color.Transparent),
        scale = CardDefaults.scale(1.0f, 1.0f, 1.0f),
        border = CardDefaults.border(Border.None, Border.None, Border.None)
    ) {
        // Worked alphas for the gradient: enabled and focused gives red 0.6, soft red 0.35, black
        // 0.2; enabled and unfocused gives 0.35, 0.18, 0.2; disabled gives grey at 0.35 and 0.18
        // whether focused or not. clip comes after the background so child content is cut to the
        // rounded shape.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Setting the layer shape makes the shadow follow the rounded corners, and
                    // elevation is 16 only while focused.
                    shape = cardShape
                    shadowElevation = if (focused) 16f else 0f
                }
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            (if (enabled) accentRed else Color.Gray)
                                .copy(alpha = if (enabled && focused) 0.6f else 0.35f),
                            (if (enabled) accentRedSoft else Color.Gray)
                                .copy(alpha = if (enabled && focused) 0.35f else 0.18f),
                            Color.Black.copy(alpha = 0.2f)
                        )
                    ),
                    cardShape
                )
                .clip(cardShape)
        ) {
            // Soft highlight over the top of the card
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.White.copy(alpha = 0.22f),
                                Color.Transparent
                            )
                        ),
                        cardShape
                    )
            )
            
            // The 20 dp padding keeps the icon and text off the rounded edges, and the content is
            // centred both ways.
            Column(
                modifier = Modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is decorative (null description) because the title text beside it
                // carries the meaning. It dims to the muted colour when disabled.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = if (enabled) Color.White else textMuted
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = title,
                    color = if (enabled) Color.White else textMuted,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = if (enabled) Color.White.copy(alpha = 0.7f) else textMuted,
                    fontSize = 14.sp
                )
            }

            // Focus indicator bar along the bottom edge
            if (focused && enabled) {
                // This bar is a direct child of the Box, so align can place it at the bottom
                // centre above the column. It appears only when the card is both focused and
                // enabled.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp)
                        .width(60.dp)
                        .height(4.dp)
                        .background(Color.White, RoundedCornerShape(4.dp))
                )
            }
        }
    }
}

/**
 * Header button with an icon and a label, built on a TV Card whose own scale and border are
 * flattened. It draws its own gradient and border, grows only when focused and enabled, and
 * ignores clicks when disabled.
 */
@Composable
private fun TopNavButton(
    text: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // The scale targets 1.05 only for an enabled button with focus. A disabled button keeps size 1
    // even while focused.
    val scale by animateFloatAsState(
        targetValue = if (isFocused && enabled) 1.05f else 1f,
        label = "topNavScale"
    )
    // As in CategoryCard, the Card's scale and border are flattened, so the graphicsLayer scale
    // and the Box border below are the only visual reaction to focus.
    Card(
        onClick = {
            if (enabled) onClick()
        },
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        colors = CardDefaults.colors(
            containerColor = Color.Transparent
        ),
        scale = CardDefaults.scale(
            scale = 1f,
            focusedScale = 1f,
            pressedScale = 1f
        ),
        border = CardDefaults.border(
            border = androidx.tv.material3.Border.None,
            focusedBorder = androidx.tv.material3.Border.None,
            pressedBorder = androidx.tv.material3.Border.None
        ),
        content = {
            val navBgColors = if (!enabled) {
                // Disabled is checked first, so a focused disabled button keeps the grey fill.
                // Only an enabled, focused button gets the stronger red gradient at 0.62 and 0.34.
                listOf(Color.Gray.copy(alpha = 0.35f), Color.Gray.copy(alpha = 0.18f))
            } else if (isFocused) {
                listOf(
                    accentRed.copy(alpha = 0.62f),
                    accentRedSoft.copy(alpha = 0.34f)
                )
            } else {
                listOf(accentRed.copy(alpha = 0.35f), accentRedSoft.copy(alpha = 0.18f))
            }
            val navBorderColor =
                if (!enabled) Color.Gray.copy(alpha = 0.35f) else if (isFocused) Color.White.copy(alpha = 0.88f) else accentRed.copy(alpha = 0.35f)
            val navBorderWidth = if (isFocused && enabled) 2.dp else 1.dp
            val navContentColor = if (enabled) textWhite else textMuted
            Box(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(colors = navBgColors),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = navBorderWidth,
                        color = navBorderColor,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon and label share navContentColor, so both dim together when the button
                    // is disabled.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = navContentColor
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = text,
                        color = navContentColor,
                        fontSize = 14.sp
                    )
                }
            }
        }
    )
}

/**
 * One-line pill that shows the plan or expiry text. It picks a colour from the normalised plan
 * name and whether an expiry date is present.
 */
@Composable
private fun SubscriptionSummaryPanel(
    planLabel: String,
    expireDate: String?,
    daysLeft: Int?,
    modifier: Modifier = Modifier
) {
    // Trimming and lowercasing with Locale.ROOT lets " Trial " or "TRIAL" match "trial" regardless
    // of the device language.
    val plan = planLabel.trim().lowercase(Locale.ROOT)
    // Plan checks run before the date check. Trial with daysLeft 5 gives "Trial (5d left)"; trial
    // with null daysLeft gives "Trial"; lifetime ignores any date. Other plans show the raw date,
    // or "N/A" when the date is null or blank.
    val expiresDisplay = when {
        plan == "trial" -> if (daysLeft != null) "Trial (${daysLeft}d left)" else "Trial"
        plan == "lifetime" -> "LifeTime"
        expireDate.isNullOrBlank() -> "N/A"
        else -> expireDate
    }

    // The colour follows a separate rule from the text. "yearly" is always green, so yearly with a
    // blank date shows "N/A" in green. Any other unlisted plan, such as "monthly", shows "N/A" in
    // gold when the date is blank and green when it is present.
    val expireColor = when (plan) {
        "trial" -> AccentGold
        "yearly" -> GreenOnline
        "lifetime" -> GreenOnline
        else -> if (!expireDate.isNullOrBlank()) GreenOnline else AccentGold
    }

    Box(
        modifier = modifier
            .background(
                Brush.horizontalGradient(
                    listOf(AccentRed.copy(alpha = 0.20f), CardBg.copy(alpha = 0.62f))
                ),
                RoundedCornerShape(12.dp)
            )
            .border(1.dp, AccentRed.copy(alpha = 0.30f), RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
        // Limited to one line with an ellipsis, because the panel's width is whatever the header
        // row leaves over.
        Text(
            text = "Expiration Date: $expiresDisplay",
            color = expireColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Fixed-width panel listing the device's MAC, device key and playlist expiry, each formatted
 * through a string resource with a placeholder.
 */
@Composable
private fun InfoPanel(
    macAddress: String,
    deviceKey: String,
    playlistExpireDate: String?
) {
    Box(
        modifier = Modifier
            .width(260.dp)
            .background(
                Brush.verticalGradient(
                    listOf(AccentRed.copy(alpha = 0.15f), CardBg.copy(alpha = 0.45f))
                ),
                RoundedCornerShape(12.dp)
            )
            .border(1.dp, AccentRed.copy(alpha = 0.25f), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(stringResource(R.string.home_mac_address, macAddress), color = TextWhite, fontSize = 11.sp)
            Text(stringResource(R.string.home_device_key, deviceKey), color = TextWhite, fontSize = 11.sp)
            // A null playlist date is replaced by the home_na resource and shown muted. Any
            // non-null value is shown in gold as given.
            Text(
                stringResource(R.string.home_playlist_expiration, playlistExpireDate ?: stringResource(R.string.home_na)),
                color = if (playlistExpireDate != null) AccentGold else TextMuted,
                fontSize = 11.sp
            )
        }
    }
}

// Weather panel: location, date and clock on the left, weather icon and temperature on the right.
@Composable
private fun WeatherPanel(
    city: String,
    country: String,
    temperature: Int?,
    weatherCode: Int?,
    isLoading: Boolean,
    timeZoneId: String?
) {
    // First match wins. Both parts give "city, country"; one part gives that part alone; neither
    // gives a locating text while loading and an unknown-location text otherwise. So a known city
    // is shown even while loading.
    val locationText = when {
        city.isNotBlank() && country.isNotBlank() -> "$city, $country"
        city.isNotBlank() -> city
        country.isNotBlank() -> country
        isLoading -> stringResource(R.string.home_locating)
        else -> stringResource(R.string.home_unknown_location)
    }
    // The date and clock helpers each hold their own state and one-minute loop, so this panel runs
    // two refresh coroutines.
    val dateText = rememberDateText(timeZoneId)
    val timeText = rememberClockText(timeZoneId)
    // A null temperature shows "--°", and 21 shows "21°". No unit conversion happens here.
    val temperatureText = temperature?.let { "${it}°" } ?: "--°"
    // A null code or any code not listed in weatherIconFor falls back to the cloud icon.
    val weatherIcon = weatherIconFor(weatherCode)

    val panelShape = RoundedCornerShape(12.dp)
    val panelBackground = Brush.verticalGradient(
        listOf(
            AccentRed.copy(alpha = 0.15f),
            CardBg.copy(alpha = 0.45f)
        )
    )

    // The width is fixed at 210 dp and the texts have no line limit, so a long location name wraps
    // onto more lines and makes the panel taller.
    Box(
        modifier = Modifier
            .width(210.dp)
            .background(panelBackground, panelShape)
            .border(1.dp, AccentRed.copy(alpha = 0.25f), panelShape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = locationText, color = TextWhite, fontSize = 11.sp)
                Text(text = dateText, color = TextMuted, fontSize = 11.sp)
                Text(text = timeText, color = TextWhite, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = weatherIcon,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = TextWhite
                )
                Text(text = temperatureText, color = TextWhite, fontSize = 13.sp)
            }
        }
    }
}

/**
 * Returns the current time in the given zone as 12-hour text with hours, minutes and the locale's
 * AM/PM marker. A coroutine tied to this composable's lifetime keeps it refreshed.
 */
@Composable
private fun rememberClockText(timeZoneId: String?): String {
    // A null or blank id uses the device zone. An id that ZoneId.of rejects is caught and also
    // falls back, so a bad id never breaks composition. This is evaluated again on every
    // recomposition.
    val zoneId = try {
        if (!timeZoneId.isNullOrBlank()) ZoneId.of(timeZoneId) else ZoneId.systemDefault()
    } catch (_: Exception) {
        ZoneId.systemDefault()
    }
    // The initial value is read only on first composition. After that, the loop below overwrites
    // it.
    var nowText by remember { mutableStateOf(ZonedDateTime.now(zoneId)) }
    // Keyed on timeZoneId: when the id changes, the old loop is cancelled and a new one sets the
    // time at once in the new zone. The 60 s delay is counted from when the loop starts, not from
    // the start of a minute.
    LaunchedEffect(timeZoneId) {
        while (true) {
            nowText = ZonedDateTime.now(zoneId)
            delay(60_000)
        }
    }
    // The formatter is built on each call. Locale.getDefault decides the language of the AM/PM
    // marker.
    return nowText.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))
}

/**
 * Returns today's date in the given zone as a short weekday, two-digit day, short month and
 * four-digit year. It uses the same zone fallback and minute loop as rememberClockText, so the
 * date rolls over within a minute of midnight in that zone.
 */
@Composable
private fun rememberDateText(timeZoneId: String?): String {
    // Same fallback as the clock: a null, blank or rejected id means the device's default zone.
    val zoneId = try {
        if (!timeZoneId.isNullOrBlank()) ZoneId.of(timeZoneId) else ZoneId.systemDefault()
    } catch (_: Exception) {
        ZoneId.systemDefault()
    }
    // Holds a full ZonedDateTime rather than the formatted text, so formatting happens on read and
    // follows the current default locale.
    var nowDate by remember { mutableStateOf(ZonedDateTime.now(zoneId)) }
    // Restarts on a new zone id and sets the value immediately, so a changed zone shows its date
    // without waiting for the first delay.
    LaunchedEffect(timeZoneId) {
        while (true) {
            nowDate = ZonedDateTime.now(zoneId)
            delay(60_000)
        }
    }
    // Locale.getDefault decides the language of the weekday and month abbreviations.
    return nowDate.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.getDefault()))
}

// Map a simple weather code to a Material icon
private fun weatherIconFor(code: Int?): ImageVector {
    // Codes are grouped into five icons. 45, 48 and the 71–86 group share the cloud icon with the
    // fallback, so only 0, 1–3, the listed 51–82 codes and 95, 96 and 99 give icons other than the
    // cloud. Null and any unlisted value, for example 4, also give the cloud.
    return when (code) {
        0 -> Icons.Outlined.WbSunny
        1, 2, 3 -> Icons.Outlined.CloudQueue
        45, 48 -> Icons.Outlined.Cloud
        51, 53, 55, 61, 63, 65, 80, 81, 82 -> Icons.Outlined.Grain
        71, 73, 75, 85, 86 -> Icons.Outlined.Cloud
        95, 96, 99 -> Icons.Outlined.Thunderstorm
        else -> Icons.Outlined.Cloud
    }
}
