package com.tordevia.presentation.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.tordevia.R
import com.tordevia.presentation.theme.AccentGold
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.CardBg
import com.tordevia.presentation.theme.GreenOnline
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite
import java.util.Locale

@Composable
private fun SubscriptionSummaryPanel(
    planLabel: String,
    expireDate: String?,
    daysLeft: Int?,
    modifier: Modifier = Modifier
) {
    // Lowercasing with Locale.ROOT keeps the match against "trial" and "lifetime" independent of
    // the device locale, since locale-specific casing can change the letter i. Trimming lets
    // padded labels still match.
    val plan = planLabel.trim().lowercase(Locale.ROOT)
    val expiresDisplay = when {
        // Trial and lifetime plans never show expireDate. A trial with no daysLeft shows just
        // "Trial".
        plan == "trial" -> if (daysLeft != null) "Trial (${daysLeft}d left)" else "Trial"
        plan == "lifetime" -> "LifeTime"
        expireDate.isNullOrBlank() -> "N/A"
        else -> expireDate
    }

    // The yearly plan is green even when the text shows N/A. Unrecognized plans are green only
    // when a date is present, otherwise gold.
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
        // The text is capped at one line and ends with an ellipsis when it runs long.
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
            // Only null falls back to the N/A text and muted color. An empty string is shown as
            // is, in gold.
            Text(
                stringResource(R.string.home_playlist_expiration, playlistExpireDate ?: stringResource(R.string.home_na)),
                color = if (playlistExpireDate != null) AccentGold else TextMuted,
                fontSize = 11.sp
            )
        }
    }
}
