package com.tordevia

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application the manifest names; Hilt_App builds the singleton component and injects it.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App()
