/*
 * Banner image loader that always uses one style: a placeholder colour, a center crop, then 15 px
 * rounded corners. Unlike GlideImageLoader, it builds its options per instance in init, and
 * displayImage does the http-or-base-URL routing itself.
 */
package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syrira.shenhai.mvpbase.R
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.youth.banner.loader.ImageLoader

/**
 * 加载图片
 */
class IndexImageLoader() : ImageLoader() {
    private var shapeOptions: RequestOptions // 形状加载options

    init {
        shapeOptions = RequestOptions()
                .placeholder(R.color.color_ef)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(15)))
    }

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // path must be a String, or the cast throws. A path starting with "http" loads as is; any
        // other gets ApiConfig.BASE_URL prepended.
        if ((path as String).startsWith("http")) {
            Glide.with(context).load(path).apply(shapeOptions).into(imageView)
        } else {
            Glide.with(context).load(ApiConfig.BASE_URL + path).apply(shapeOptions).into(imageView)
        }
    }
}
