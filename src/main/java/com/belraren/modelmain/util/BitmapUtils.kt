package com.belraren.modelmain.util

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

/**
 * 图片旋转、镜像、转字节
 */
object BitmapUtils {

    /**
     * Returns the bitmap turned clockwise by degrees (a new bitmap; 0 returns the same one).
     */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        if (degrees % 360f == 0f) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Returns the bitmap flipped left to right, as front-camera shots need.
     */
    fun mirror(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * JPEG bytes of the bitmap (quality 100 by default).
     */
    @JvmOverloads
    fun toByteArray(bitmap: Bitmap, quality: Int = 100): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
