/*
 * Immutable wrapper holding a single image URL string, defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ImgUrlData (
        val url: String = ""
        )
