package com.tordevia.presentation.screens.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.CloudQueue
import androidx.compose.material.icons.outlined.Grain
import androidx.compose.material.icons.outlined.Thunderstorm
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
private fun rememberClockText(timeZoneId: String?): String {
    // A null, blank or unparseable zone id falls back to the device zone rather than throwing.
    val zoneId = try {
        if (!timeZoneId.isNullOrBlank()) ZoneId.of(timeZoneId) else ZoneId.systemDefault()
    } catch (_: Exception) {
        ZoneId.systemDefault()
    }
    var nowText by remember { mutableStateOf(ZonedDateTime.now(zoneId)) }
    // Keyed on the id, so a new zone restarts the loop immediately; leaving composition cancels
    // it.
    LaunchedEffect(timeZoneId) {
        while (true) {
            nowText = ZonedDateTime.now(zoneId)
            // Waits a full minute from the last read, not to the minute boundary, so the display
            // can lag up to a minute.
            delay(60_000)
        }
    }
    // 12-hour format: 21:05 shows as "09:05 PM".
    return nowText.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))
}

@Composable
private fun rememberDateText(timeZoneId: String?): String {
    val zoneId = try {
        if (!timeZoneId.isNullOrBlank()) ZoneId.of(timeZoneId) else ZoneId.systemDefault()
    } catch (_: Exception) {
        ZoneId.systemDefault()
    }
    var nowDate by remember { mutableStateOf(ZonedDateTime.now(zoneId)) }
    LaunchedEffect(timeZoneId) {
        while (true) {
            nowDate = ZonedDateTime.now(zoneId)
            delay(60_000)
        }
    }
    return nowDate.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.getDefault()))
}

// Map a simple weather code to a Material icon
private fun weatherIconFor(code: Int?): ImageVector {
    // Null and unlisted codes get the cloud icon.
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
