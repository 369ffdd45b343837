/*
 * Enumerates the four stream kinds: live, HLS, DASH and RTSP.
 */
package com.tordevia.domain.model

enum class StreamType { LIVE, HLS, DASH, RTSP }
