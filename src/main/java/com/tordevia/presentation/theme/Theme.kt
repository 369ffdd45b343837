/*
 * Defines the dark palette, gradient brushes built from it, and a TV Material color scheme that
 * the theme composable applies to its content. Several colors are aliases, so the brushes and
 * scheme slots resolve to core palette values. Changing a core color therefore changes every
 * alias, brush and scheme slot that uses it.
 */
package com.tordevia.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.ColorScheme
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

// Core palette
val DeepBlack = Color(0xFF0B0B0F)
val DarkCharcoal = Color(0xFF14141A)
val DarkCrimson = Color(0xFF2B0D0D)
val MediumCrimson = Color(0xFF3F1616)
val AccentRed = Color(0xFFE53935)
val AccentRedSoft = Color(0xFFB71C1C)
val AccentGold = Color(0xFFFFC107)

// Card & surface colors
val CardBg = Color(0xFF1E1E24)
val CardBgLight = Color(0xFF2A2A32)
val SurfaceDark = Color(0xFF15151B)

// Text colors
val TextWhite = Color(0xFFF5F5F5)
val TextGray = Color(0xFFCCCCCC)
val TextMuted = Color(0xFF9A9AA3)

// Status colors
val GreenOnline = Color(0xFF4CAF50)
val ErrorRed = Color(0xFFEF5350)

// Aliases of the palette colors under other names
val DeepNavy = DeepBlack
val DarkPurple = DarkCharcoal
val MediumPurple = MediumCrimson
val LightPurple = AccentRedSoft
val AccentBlue = AccentRed

/**
 * Fades from DarkCrimson at the top to DeepBlack, reached through the DeepNavy alias, at the
 * bottom.
 */
val BackgroundGradient = Brush.verticalGradient(
    colors = listOf(DarkCrimson, DeepNavy)
)

val CardGradient = Brush.linearGradient(
    colors = listOf(CardBg.copy(alpha = 0.9f), DarkPurple.copy(alpha = 0.75f))
)

/**
 * Both stops are crimson palette colors reached through purple-named aliases, each drawn at 85%
 * alpha.
 */
val SelectedCardGradient = Brush.linearGradient(
    colors = listOf(LightPurple.copy(alpha = 0.85f), MediumPurple.copy(alpha = 0.85f))
)

private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = AccentRed,
    onPrimary = DeepBlack,
    secondary = AccentRedSoft,
    onSecondary = TextWhite,
    background = DeepBlack,
    onBackground = TextWhite,
    surface = CardBg,
    onSurface = TextWhite,
    surfaceVariant = CardBgLight,
    onSurfaceVariant = TextGray,
    error = ErrorRed,
    onError = DeepBlack
)

/**
 * Provides the dark scheme to content through MaterialTheme. No typography or shapes are passed,
 * so those keep the library defaults.
 */
@Composable
fun TordeViaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
