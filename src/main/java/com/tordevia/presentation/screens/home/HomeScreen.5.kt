package com.tordevia.presentation.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.CardBg
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite

// Weather panel: location, date and clock on the left, weather icon and temperature on the right.
@Composable
private fun WeatherPanel(
    city: String,
    country: String,
    temperature: Int?,
    weatherCode: Int?,
    isLoading: Boolean,
    timeZoneId: String
) {
    // Blank strings count as missing. Order matters: the full "city, country" pair first, then
    // whichever part is present. The locating text shows only while loading with no location, and
    // the unknown-location text shows otherwise.
    val locationText = when {
        city.isNotBlank() && country.isNotBlank() -> "$city, $country"
        city.isNotBlank() -> city
        country.isNotBlank() -> country
        isLoading -> stringResource(R.string.home_locating)
        else -> stringResource(R.string.home_unknown_location)
    }
    // Date and clock take the same timeZoneId, so both follow one zone.
    val dateText = rememberDateText(timeZoneId)
    val timeText = rememberClockText(timeZoneId)
    // A null temperature still renders with the degree sign, e.g. 21 gives "21°" and null gives
    // "--°".
    val temperatureText = temperature?.let { "${it}°" } ?: "--°"
    val weatherIcon = weatherIconFor(weatherCode)

    val panelShape = RoundedCornerShape(12.dp)
    val panelBackground = Brush.verticalGradient(
        listOf(
            AccentRed.copy(alpha = 0.15f),
            CardBg.copy(alpha = 0.45f)
        )
    )

    Box(
        modifier = Modifier
            .width(210.dp)
            .background(panelBackground, panelShape)
            .border(1.dp, AccentRed.copy(alpha = 0.25f), panelShape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween pushes the text column to the left edge and the icon column to the right
        // edge of the fixed 210.dp panel.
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
                // A null contentDescription makes the icon decorative for accessibility services,
                // so only the temperature text beside it is announced.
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
