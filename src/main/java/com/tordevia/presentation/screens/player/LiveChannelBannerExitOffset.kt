/*
 * Banner exit offset is half the height, rounded down: 301 gives 150.
 */
package com.tordevia.presentation.screens.player

internal object LiveChannelBannerExitOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight / 2
}
