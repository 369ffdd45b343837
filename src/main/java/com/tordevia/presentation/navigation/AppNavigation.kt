/*
 * Builds the app's navigation graph on one NavController, starting at splash and mapping each
 * string route to a screen. Most screens receive the controller and navigate themselves, while the
 * series screen is wired inline through callbacks. Setup, live_tv and player take query
 * parameters, and the two detail routes take a path segment. Only splash, activation and home
 * receive onExitApp.
 */
package com.tordevia.presentation.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.tordevia.presentation.screens.series.SeriesScreen
import com.tordevia.presentation.screens.splash.SplashScreen

@Composable
fun AppNavigation(onExitApp: () -> Unit = {}) {
    // rememberNavController keeps one controller across recompositions, and every route lambda
    // closes over it.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "splash"
    ) {
        composable("splash") {
            // Registered but disabled, so back on the splash screen does not exit the app
            BackHandler(enabled = false) { onExitApp() }
            // popUpTo("splash") with inclusive removes splash from the back stack, so back from
            // activation cannot return to it.
            SplashScreen(
                onSplashFinished = {
                    navController.navigate("activation") { popUpTo("splash") { inclusive = true } }
                }
            )
        }
        composable("activation") {
            activationScreen(onExitApp, navController)
        }
        composable(
            "setup?playlistId={playlistId}",
            arguments = listOf(navArgument("playlistId", playlistIdArgument))
        ) {
            setupScreen(navController)
        }
        composable("home") {
            homeScreen(onExitApp, navController)
        }
        composable("playlists") {
            playlistsScreen(navController)
        }
        composable(
            "live_tv?catchupOnly={catchupOnly}",
            arguments = listOf(navArgument("catchupOnly", catchupOnlyArgument))
        ) { liveTvScreen(navController) }
        composable("vod") { vodScreen(navController) }
        composable("series") {
            // Home uses launchSingleTop, so repeated presses do not stack a second home on top;
            // live_tv is opened without its query, leaving catchupOnly to catchupOnlyArgument.
            SeriesScreen(
                onNavigateHome = { navController.navigate("home") { launchSingleTop = true } },
                onNavigateLive = { navController.navigate("live_tv") },
                onNavigateVod = { navController.navigate("vod") },
                onNavigateSearch = { navController.navigate("search") },
                onOpenSeriesDetails = { seriesId -> navController.navigate(Routes.seriesDetails(seriesId)) },
                onBack = { navController.popBackStack() }
            )
        }
        // seriesId is a required path segment, unlike the optional query parameters elsewhere.
        composable(
            "series_details/{seriesId}",
            arguments = listOf(navArgument("seriesId", seriesIdArgument))
        ) { seriesDetailsScreen(navController) }
        composable(
            "vod_details/{vodId}",
            arguments = listOf(navArgument("vodId", vodIdArgument))
        ) { vodDetailsScreen(navController) }
        // Both values travel as query parameters, so a URL containing & or ? must be URI-encoded
        // or it splits the route.
        composable(
            "player?streamUrl={streamUrl}&title={title}",
            arguments = listOf(
                navArgument("streamUrl", streamUrlArgument),
                navArgument("title",     titleArgument)
            )
        ) { playerScreen(navController) }
        composable("search")  { searchScreen(navController) }
        composable("settings") { settingsScreen(navController) }
    }
}
