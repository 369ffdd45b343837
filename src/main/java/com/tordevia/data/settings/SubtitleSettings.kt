/*
 * Subtitle display settings; the hex literals exceed Int, so toInt() wraps them.
 */
package com.tordevia.data.settings

data class SubtitleSettings(
    val enabled: Boolean = true,
    val sizeSp: Int = 46,
    val textColor: Int = 0xFFFFFFFF.toInt(),
    val backgroundColor: Int = 0x99000000.toInt()
)
