/*
 * Loads images with Glide, both as the banner's ImageLoader and through static helpers in the
 * companion. displayImage delegates to loadImage. Four RequestOptions are built once, when the
 * companion initializes, and every call that uses them shares them; loadRoundImage builds its own
 * per call. The remote helpers take a String path: one that starts with "http" loads as is, and
 * any other is appended to ApiConfig.BASE_URL. The local helpers hand the path to Glide unchanged.
 */
package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.syrira.shenhai.mvpbase.R
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.youth.banner.loader.ImageLoader

/**
 * 加载图片
 */
class GlideImageLoader() : ImageLoader() {
    /**
     * The banner passes a non-null path, which loadImage then casts to String.
     */
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        loadImage(context, path, imageView)
    }

    companion object {
        private val options: RequestOptions //原图加载options
        private val headOptions: RequestOptions // 头像加载options
        private val shapeOptions: RequestOptions // 形状加载options
        private val circleOptions: RequestOptions // 圆形加载options

        /**
         * CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image;
         * in the other order the crop could cut the rounded corners off. The radius is in pixels.
         * circleOptions sets no placeholder.
         */
        init {
            options = RequestOptions()
                    .placeholder(R.color.color_ef)
            headOptions = RequestOptions()
                    .placeholder(R.drawable.ic_default_head)
            shapeOptions = RequestOptions()
                    .placeholder(R.color.color_ef)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(15)))
            circleOptions = RequestOptions()
                    .circleCrop()
        }

        fun loadImage(context: Context, path: Any?, imageView: ImageView) {
            // A null path starts no load and leaves the view as it is. Any non-String path throws
            // ClassCastException at the cast below.
            if (path == null) {
                return
            } else {
                path as String
                // A path beginning with "http", including "https", loads directly. "img/a.png"
                // becomes ApiConfig.BASE_URL + "img/a.png", so the base URL and the relative path
                // have to agree on the slash between them.
                if (path.startsWith("http")) {
                    Glide.with(context).load(path).apply(options).into(imageView)
                } else {
                    Glide.with(context).load(ApiConfig.BASE_URL + path).apply(options).into(imageView)
                }
            }

        }

        fun loadLocalImage(context: Context, path: Any?, imageView: ImageView) {

            // There is no null check and no base URL, so path may be anything Glide accepts, such
            // as a Uri, File, resource id or full URL.
            Glide.with(context).load(path).apply(options).into(imageView)

        }

        fun loadCircleLocalImage(context: Context, path: Any?, imageView: ImageView) {

            Glide.with(context).load(path).apply(circleOptions).into(imageView)

        }

        /**
         * Same routing as loadImage, with the default head drawable as placeholder.
         */
        fun loadHead(context: Context, path: Any?, imageView: ImageView) {
            if (path == null) {
                return
            } else {
                path as String
                if (path.startsWith("http")) {
                    Glide.with(context).load(path).apply(headOptions).into(imageView)
                } else {
                    Glide.with(context).load(ApiConfig.BASE_URL + path).apply(headOptions).into(imageView)
                }
            }

        }

        fun loadOneImage(context: Context, path: Any?, simpleTarget: SimpleTarget<Bitmap>) {

            // Decodes to a Bitmap and delivers it to simpleTarget instead of a view, so the caller
            // handles the image in the target's callbacks.
            Glide.with(context).asBitmap().load(path).apply(options).into(simpleTarget)

        }

        /**
         * Same routing as loadImage, with the cropped, 15 px rounded shapeOptions.
         */
        fun loadShapeImage(context: Context, path: Any?, imageView: ImageView) {
            if (path == null) {
                return
            } else {
                path as String
                if (path.startsWith("http")) {
                    Glide.with(context).load(path).apply(shapeOptions).into(imageView)
                } else {
                    Glide.with(context).load(ApiConfig.BASE_URL + path).apply(shapeOptions).into(imageView)
                }
            }

        }

        fun loadRoundImage(context: Context, path: Any?, imageView: ImageView, radius: Int) {
            if (path == null) {
                return
            } else {
                // A fresh RequestOptions is built on each call because the radius varies, and this
                // local shadows the companion's options. For example, radius 8 gives a center crop
                // with 8 px corners.
                val options = RequestOptions()
                        .placeholder(R.color.color_ef)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                path as String
                if (path.startsWith("http")) {
                    Glide.with(context).load(path).apply(options).into(imageView)
                } else {
                    Glide.with(context).load(ApiConfig.BASE_URL + path).apply(options).into(imageView)
                }
            }

        }
    }
}
