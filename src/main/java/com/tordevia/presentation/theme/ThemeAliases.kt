package com.tordevia.presentation.theme

// Lower-case names of the theme colours, under which the screens import them. A file of their own,
// since their getters would clash with the PascalCase ones in ThemeKt.
val deepBlack = DeepBlack
val darkCharcoal = DarkCharcoal
val mediumCrimson = MediumCrimson
val accentRed = AccentRed
val accentRedSoft = AccentRedSoft
val accentGold = AccentGold
val cardBg = CardBg
val cardBgLight = CardBgLight
val surfaceDark = SurfaceDark
val textWhite = TextWhite
val textGray = TextGray
val textMuted = TextMuted
val greenOnline = GreenOnline
val errorRed = ErrorRed
val deepNavy = DeepNavy
val darkPurple = DarkPurple
val lightPurple = LightPurple
val accentBlue = AccentBlue
val backgroundGradient = BackgroundGradient
