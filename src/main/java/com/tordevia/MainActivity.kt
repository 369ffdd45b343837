/*
 * Sets the Compose content of the launcher activity: the app theme wraps the navigation graph, and
 * the navigation's exit callback ends the activity.
 */
package com.tordevia

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.tordevia.presentation.navigation.AppNavigation
import com.tordevia.presentation.theme.TordeViaTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher and leanback-launcher activity; AppCompat so per-app languages apply below API 33.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TordeViaTheme {
                // An exit request from navigation calls finish(), which closes this activity.
                AppNavigation(onExitApp = { finish() })
            }
        }
    }
}
