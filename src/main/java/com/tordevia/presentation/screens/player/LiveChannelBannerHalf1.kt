package com.tordevia.presentation.screens.player

/**
 * Integer division truncates toward zero, so an odd width like 1281 gives 640.
 */
internal object LiveChannelBannerHalf1 : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1 / 2
}
