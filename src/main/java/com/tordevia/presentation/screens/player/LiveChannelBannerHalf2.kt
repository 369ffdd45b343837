package com.tordevia.presentation.screens.player

/**
 * Integer division truncates toward zero, so an odd value like 7 gives 3.
 */
internal object LiveChannelBannerHalf2 : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1 / 2
}
