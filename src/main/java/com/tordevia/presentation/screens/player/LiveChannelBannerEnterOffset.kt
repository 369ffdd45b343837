package com.tordevia.presentation.screens.player

/**
 * Integer division truncates toward zero, so an odd height like 1281 gives 640.
 */
internal object LiveChannelBannerEnterOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight / 2
}
