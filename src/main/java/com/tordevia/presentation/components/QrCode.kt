/*
 * Shows a string as a QR code image in Compose, with an optional logo drawn in its centre. QrCode
 * builds the bitmap once per content and logo pair. generateQrBitmap encodes the text with ZXing
 * into a 512-pixel black-and-white bitmap, and overlayLogo paints a white disc and the scaled logo
 * over the middle of a copy of it. When a logo is requested, the encoder uses error-correction
 * level H, so the modules hidden under the logo can still be recovered. If encoding fails, nothing
 * is shown.
 */
package com.tordevia.presentation.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

@Composable
fun QrCode(
    content: String,
    size: Dp = 200.dp,
    modifier: Modifier = Modifier,
    logoRes: Int? = null
) {
    val context = LocalContext.current
    // The bitmap is rebuilt only when content or logoRes changes. The size parameter is not a key
    // because the bitmap is always 512 px and the Image's size modifier scales it.
    val bitmap = remember(content, logoRes) {
        generateQrBitmap(content, 512, withLogo = logoRes != null)
            ?.let { base ->
                if (logoRes != null) overlayLogo(context, base, logoRes) else base
            }
    }
    // If generateQrBitmap returned null, this emits no Image at all.
    bitmap?.let {
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = "QR Code",
            modifier = modifier
                .size(size)
                .background(Color.White)
                .padding(8.dp)
        )
    }
}

private fun generateQrBitmap(
    content: String,
    size: Int,
    withLogo: Boolean = false
): Bitmap? {
    // Any exception thrown while encoding, such as content the QR format cannot hold, becomes null
    // instead of escaping into the composition.
    return try {
        // A margin of 1 keeps ZXing's quiet zone to one module, and QrCode adds its own white
        // padding around the image.
        val hints: MutableMap<EncodeHintType, Any> = mutableMapOf(
            EncodeHintType.MARGIN to 1,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )
        if (withLogo) {
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        }

        val writer = QRCodeWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // This writes each pixel one at a time, which is 512 × 512 = 262,144 setPixel calls for
        // the size QrCode passes.
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.Black.toArgb() else Color.White.toArgb())
            }
        }
        bitmap
    } catch (e: Exception) {
        null
    }
}

private fun overlayLogo(context: Context, qrBitmap: Bitmap, logoRes: Int): Bitmap {
    // Drawing goes onto an ARGB_8888 mutable copy, so the bitmap passed in is not drawn on.
    val mutableQr = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(mutableQr)
    val logoBitmap = BitmapFactory.decodeResource(context.resources, logoRes) ?: return mutableQr
    // The logo takes 22% of the width: 512 × 0.22 = 112.64, truncated to 112 px, which gives left
    // = top = (512 − 112) / 2 = 200.
    val logoSize = (qrBitmap.width * 0.22f).toInt()
    val scaledLogo = Bitmap.createScaledBitmap(logoBitmap, logoSize, logoSize, true)
    val left = (qrBitmap.width - logoSize) / 2f
    val top = (qrBitmap.height - logoSize) / 2f

    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.White.toArgb()
    }
    // The radius is half the logo plus 15% of its size, so for 112 px it is 56 + 16.8 = 72.8 px, a
    // white disc slightly wider than the logo.
    canvas.drawCircle(
        qrBitmap.width / 2f,
        qrBitmap.height / 2f,
        logoSize / 2f + (logoSize * 0.15f),
        bgPaint
    )
    canvas.drawBitmap(scaledLogo, left, top, null)
    // Both the decoded and the scaled logo bitmaps are recycled here, because only mutableQr is
    // returned.
    logoBitmap.recycle()
    scaledLogo.recycle()
    return mutableQr
}
