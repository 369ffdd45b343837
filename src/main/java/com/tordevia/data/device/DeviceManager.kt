package com.tordevia.data.device

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// ── DataStore ──────────────────────────────────────────────────────────────────

private val Context.deviceDataStore: DataStore<Preferences> by preferencesDataStore(name = "device_info")
