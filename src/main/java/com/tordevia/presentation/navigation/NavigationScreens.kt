/*
 * Declares the argument types for parameterised routes, plus one composable per destination that
 * shows its screen and maps the screen's callbacks onto NavHostController calls. Route strings and
 * route builders come from Routes. goHome and play are the two shared moves: goHome reuses a Home
 * entry already on the back stack, and play opens the player with a stream URL and title. Some
 * handlers also trim the back stack as they navigate. Leaving activation removes the activation
 * entry, and resetting the source removes Home and everything above it.
 */
package com.tordevia.presentation.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.tordevia.presentation.screens.activation.ActivationScreen
import com.tordevia.presentation.screens.home.HomeScreen
import com.tordevia.presentation.screens.livetv.LiveTvScreen
import com.tordevia.presentation.screens.player.PlayerScreen
import com.tordevia.presentation.screens.playlist.PlaylistScreen
import com.tordevia.presentation.screens.search.SearchScreen
import com.tordevia.presentation.screens.series.SeriesDetailsScreen
import com.tordevia.presentation.screens.settings.SettingsScreen
import com.tordevia.presentation.screens.setup.SetupScreen
import com.tordevia.presentation.screens.vod.VodDetailsScreen
import com.tordevia.presentation.screens.vod.VodScreen

// The destinations of AppNavigation: each helper shows its screen and turns the screen's callbacks
// into navigation.

/** 0 (the default) means a new playlist, so plain "setup" matches too. */
val playlistIdArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
    defaultValue = 0L
}

/**
 * When a route leaves this flag out, it reads as false.
 */
val catchupOnlyArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * There is no default here, so a series details route must carry its id.
 */
val seriesIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.LongType }

/**
 * There is no default here either, so a VOD details route must carry its id.
 */
val vodIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.LongType }

/**
 * With an empty-string default, a route may omit the stream URL; playerScreen also turns a missing
 * value into an empty string.
 */
val streamUrlArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = ""
}

/**
 * The title likewise defaults to an empty string when the route omits it.
 */
val titleArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = ""
}

/** Back to the Home already on the stack, or a new one when none is there. */
private fun NavHostController.goHome() {
    // popBackStack(route, false) pops everything above Home and returns false when no Home is on
    // the stack; only then is a new Home pushed. Repeated trips home therefore do not pile up Home
    // entries.
    if (!popBackStack(Routes.HOME, false)) navigate(Routes.HOME)
}

/**
 * The stream URL and title go into the route through Routes.player, and playerScreen reads them
 * back as the streamUrl and title arguments.
 */
private fun NavHostController.play(streamUrl: String, title: String) = navigate(Routes.player(streamUrl, title))

@Composable
fun activationScreen(onExitApp: () -> Unit, navController: NavHostController) {
    // While this destination is composed, BackHandler takes the system Back key, so Back calls
    // onExitApp instead of popping the stack.
    BackHandler { onExitApp() }
    // Going home pops up to and including the activation route, so Back from Home cannot return
    // here.
    ActivationScreen(
        onNavigateToHome = {
            navController.navigate(Routes.HOME) { popUpTo(Routes.ACTIVATION) { inclusive = true } }
        },
        onExitApp = onExitApp
    )
}

@Composable
fun setupScreen(navController: NavHostController) {
    // Finishing setup returns to whatever entry lies beneath it. goHome runs only when
    // popBackStack reports that nothing was popped.
    SetupScreen(
        onSetupComplete = { if (!navController.popBackStack()) navController.goHome() },
        onBack = { navController.popBackStack() }
    )
}

/** Home leaves the app through its own exit dialog. */
@Composable
fun homeScreen(@Suppress("UNUSED_PARAMETER") onExitApp: () -> Unit, navController: NavHostController) {
    // Each section opens as a new entry above Home, so Back from a section lands on Home again.
    // navController::play fits the (url, title) shape of onPlayChannel directly.
    HomeScreen(
        onNavigateToLiveTv = { navController.navigate(Routes.LIVE_TV_ROOT) },
        onNavigateToCatchup = { navController.navigate(Routes.CATCHUP) },
        onNavigateToVod = { navController.navigate(Routes.VOD) },
        onNavigateToSeries = { navController.navigate(Routes.SERIES) },
        onNavigateToSearch = { navController.navigate(Routes.SEARCH) },
        onNavigateToSettings = { navController.navigate(Routes.SETTINGS) },
        onNavigateToPlaylists = { navController.navigate(Routes.PLAYLISTS) },
        onPlayChannel = navController::play
    )
}

@Composable
fun playlistsScreen(navController: NavHostController) {
    // Editing passes the playlist id through Routes.editPlaylist. Activating a playlist returns to
    // the existing Home through goHome rather than pushing another one.
    PlaylistScreen(
        onAddPlaylist = { navController.navigate(Routes.SETUP_NEW) },
        onEditPlaylist = { navController.navigate(Routes.editPlaylist(it)) },
        onPlaylistActivated = { navController.goHome() },
        onNoPlaylists = { navController.navigate(Routes.ACTIVATION) { popUpTo(0) } }
    )
}

@Composable
fun liveTvScreen(navController: NavHostController) {
    // Home goes through goHome, so it reuses the entry already on the stack. The other sections
    // are pushed as new entries, so moving between sections grows the back stack.
    LiveTvScreen(
        onNavigateHome = { navController.goHome() },
        onNavigateVod = { navController.navigate(Routes.VOD) },
        onNavigateSeries = { navController.navigate(Routes.SERIES) },
        onNavigateSearch = { navController.navigate(Routes.SEARCH) },
        onPlayChannel = navController::play,
        onBack = { navController.popBackStack() }
    )
}

@Composable
fun vodScreen(navController: NavHostController) {
    VodScreen(
        onNavigateHome = { navController.goHome() },
        onNavigateLive = { navController.navigate(Routes.LIVE_TV_ROOT) },
        onNavigateSeries = { navController.navigate(Routes.SERIES) },
        onNavigateSearch = { navController.navigate(Routes.SEARCH) },
        onOpenVodDetails = { navController.navigate(Routes.vodDetails(it)) },
        onBack = { navController.popBackStack() }
    )
}

@Composable
fun seriesDetailsScreen(navController: NavHostController) {
    SeriesDetailsScreen(onPlayEpisode = navController::play, onBack = { navController.popBackStack() })
}

@Composable
fun vodDetailsScreen(navController: NavHostController) {
    VodDetailsScreen(onPlay = navController::play, onBack = { navController.popBackStack() })
}

/** The arguments come from the entry this destination shows, which owns the composition's view models. */
@Composable
fun playerScreen(navController: NavHostController) {
    // The safe cast succeeds only when the composition's owner is a NavBackStackEntry. Otherwise
    // arguments is null and both values fall back to empty strings. The keys read below must match
    // the argument names in the player route.
    val arguments = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    PlayerScreen(
        streamUrl = arguments?.getString("streamUrl").orEmpty(),
        title = arguments?.getString("title").orEmpty(),
        onBack = { navController.popBackStack() }
    )
}

@Composable
fun searchScreen(navController: NavHostController) {
    SearchScreen(onPlayItem = navController::play, onBack = { navController.popBackStack() })
}

@Composable
fun settingsScreen(navController: NavHostController) {
    // Resetting the source opens Playlists and pops Home and everything above it, so Back from
    // Playlists returns to neither Settings nor Home.
    SettingsScreen(
        onBack = { navController.popBackStack() },
        onResetSource = {
            navController.navigate(Routes.PLAYLISTS) { popUpTo(Routes.HOME) { inclusive = true } }
        }
    )
}
