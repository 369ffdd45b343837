package com.tordevia.presentation.screens.home

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.List
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite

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
    // The screen recomposes on each new uiState emission. All gating flags and counts come from
    // this single snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // A safe cast, so a context that is not an Activity yields null instead of throwing. Exit
    // confirmation then just dismisses the dialog.
    val activity = context as? Activity
    // Plain remember is not saved across activity recreation, so an open exit dialog closes after
    // a configuration change.
    var showExitDialog by remember { mutableStateOf(false) }

    // Manejo de Back para salir con confirmación
    BackHandler {
        // Back toggles the dialog rather than only opening it, so a second Back press closes it
        // without exiting. Because this handler is always enabled, Back never leaves this screen
        // on its own; the only way out is the confirm button.
        showExitDialog = !showExitDialog
    }

    IboBackground {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 40.dp, top = 40.dp, end = 40.dp, bottom = 6.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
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

                    // This flexible spacer pushes the fixed 1240 dp button row to the right edge.
                    // On narrower screens the spacer can fall to zero while the fixed row still
                    // asks for its full width.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier.width(1240.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Inside the 1240 dp row, this panel takes the width left after the three
                        // buttons and the 10 dp gaps. The -10 dp offset shifts only where it is
                        // drawn, not the space it takes.
                        SubscriptionSummaryPanel(
                            label = uiState.subscriptionPlanLabel,
                            expireDate = uiState.appExpireDate,
                            daysLeft = uiState.subscriptionDaysLeft,
                            modifier = Modifier
                                .weight(1f)
                                .offset(x = (-10).dp)
                        )
                        // Search and the four category cards follow isSubscriptionAllowed.
                        // Playlists and Settings below take no enabled flag, so they stay
                        // reachable when the subscription is not allowed.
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

                // The banner and its spacer add height only when access is denied. The category
                // row below absorbs the difference through its weight.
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
                        // A null subscriptionMessage falls back to the generic expired text. A
                        // non-null message is shown as given, even if it is empty.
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

                // weight(1f) gives this row whatever height remains after the header, optional
                // banner, spacer and info row. The cards shrink when the banner is visible.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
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
                        expireDate = uiState.playlistExpireDate
                    )

                    WeatherPanel(
                        city = uiState.city,
                        country = uiState.country,
                        temperatureC = uiState.temperatureC,
                        weatherCode = uiState.weatherCode,
                        loading = uiState.isWeatherLoading,
                        timeZoneId = uiState.timeZoneId
                    )
                }
            }

            // Diálogo de confirmación de salida
            if (showExitDialog) {
                val confirmFocus = remember { FocusRequester() }
                val cancelFocus = remember { FocusRequester() }

                // The requesters and this effect sit inside the if block, so they leave
                // composition when the dialog closes and are created fresh on each opening. Focus
                // therefore starts on the cancel button every time, and a stray extra press does
                // not close the app.
                LaunchedEffect(Unit) { cancelFocus.requestFocus() }
                // Drawn after the main Column inside the same Box, so it covers the whole screen
                // on top of the home content.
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
                            // The activity is gone after finish(), so resetting the flag only
                            // matters when the context is not an Activity. In that case the cast
                            // gave null, nothing finishes, and the dialog simply closes.
                            Button(
                                onClick = {
                                    activity?.finish()
                                    showExitDialog = false
                                },
                                modifier = Modifier
                                    .focusRequester(confirmFocus)
                                    .focusProperties { right = cancelFocus }
                            ) {}
                            Button(
                                onClick = { showExitDialog = false },
                                modifier = Modifier
                                    .focusRequester(cancelFocus)
                                    .focusProperties { left = confirmFocus }
                            ) {}
                        }
                    }
                }
            }
        }
    }
}
